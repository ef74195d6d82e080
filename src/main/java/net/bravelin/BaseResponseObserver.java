/*
 * Unwraps a BaseResponse envelope for RxJava. A code of "100" passes the data to onSuccess, and
 * any other code passes code and message to onFailure, which hands them to ErrorHandler. Overrides
 * of onFailure and onError must call super.
 */
package net.bravelin;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.du.metastar.common.bean.BaseResponse;
import com.du.metastar.common.net.ErrorHandler;
import com.du.metastar.common.utils.ToastHelper;

import io.reactivex.Observer;

import app.util.AppUtils;

public abstract class BaseResponseObserver<T> implements Observer<BaseResponse<T>> {

    private static final String SUCCESS_CODE = "100";
    private static final String LOGIN_ERROR_CODE="1001";
    @CallSuper
    @Override
    public void onNext(@NonNull BaseResponse<T> model) {
        try {
            if (SUCCESS_CODE.equals(model.getCode())) {
                onSuccess(model.getData());
            } else {
                onFailure(model.getCode(), model.getMsg());
            }
        }catch (Throwable e){
            // Outside the online environment, an exception thrown by onSuccess or onFailure is
            // rethrown. Online, it is routed to onError, which shows a toast.
            if (AppUtils.isOnlineEnv()==false){
                throw e;
            }
            onError(e);
        }
    }

    @CallSuper
    protected void onFailure(String code, String msg) {
        ErrorHandler.handleErrorCode(code, msg);
    }

    protected abstract void onSuccess(T data);


    @CallSuper
    @Override
    public void onError(Throwable e) {
        ToastHelper.showShortMessage(ErrorHandler.toErrorMessage(e));
    }

}
