/*
 * Adds loading-dialog handling, tied to a BaseActivity, to the response observer. onSubscribe
 * registers the disposable with the activity and, when asked and the network is up, shows the
 * dialog. onComplete, onError and onFailure hide it. The context is held weakly, so a collected
 * context or one that is not a BaseActivity skips dialog handling and disposable registration.
 */
package net.bravelin;

import android.content.Context;

import com.du.metastar.common.R;
import com.du.metastar.common.base.BaseActivity;
import com.du.metastar.common.utils.ToastHelper;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import app.util.AppUtils;
import logging.Logger;

public abstract class LoadingObserver<T> extends BaseResponseObserver<T> {

    private WeakReference<Context> contextRef;
    private boolean showLoading;

    public LoadingObserver(Context context) {
        this(context, false);
    }

    public LoadingObserver(Context context, Boolean showLoading) {
        this.contextRef = new WeakReference<>(context);
        this.showLoading = showLoading;
    }

    @Override
    public void onFailure(String code, String errorMsg) {
        super.onFailure(code, errorMsg);
        hideLoadingDialog();
        Logger.log("easymoney", "onFailure:::code=" + code + "-------errorMsg=" + errorMsg);
    }

    private void hideLoadingDialog() {
        if (contextRef.get() instanceof BaseActivity) {
            ((BaseActivity) contextRef.get()).hideLoading();
        }
    }

    private void showLoadingDialog() {
        if (contextRef.get() instanceof BaseActivity) {
            ((BaseActivity) contextRef.get()).showLoading();
        }
    }

    @Override
    public final void onComplete() {
        hideLoadingDialog();
    }

    @Override
    public void onError(Throwable throwable) {
        hideLoadingDialog();
        super.onError(throwable);
        Logger.log("easymoney", "onError:::" + throwable.getMessage());
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // The disposable joins the activity's composite disposable, which ties the request to that
        // activity's disposable set.
        if (contextRef.get() instanceof BaseActivity && disposable != null) {
            ((BaseActivity) contextRef.get()).getMCompositeDisposable().add(disposable);
        }
        // Without network, only a toast is shown and no dialog is opened. The subscription itself
        // is not stopped.
        if (AppUtils.isNetworkConnected()==false){
            ToastHelper.showShortMessage(AppUtils.getStringById(R.string.net_work_no_used));
        }else{
            if (showLoading) {
                showLoadingDialog();
            }
        }
    }


}
