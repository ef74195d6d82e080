/*
 * Maps server error codes and request exceptions to feedback, but reports code outcomes through an
 * ErrorCallback instead of showing dialogs or navigating to login itself. handleErrorCode clears
 * the session for authentication codes and calls onAuthError. For any other code it toasts the
 * message and calls onOtherError, and a null callback is tolerated. toErrorMessage and
 * httpErrorMessage classify exceptions the same way as in ErrorHandler, returning empty text for
 * failures meant to stay silent.
 */
package com.du.metastar.common.net;

import android.text.TextUtils;
import android.util.Log;

import app.util.AppUtils;

import com.du.metastar.common.R;
import com.du.metastar.common.utils.PreferenceUtils;
import com.du.metastar.common.utils.ToastHelper;
import com.google.gson.JsonSyntaxException;
import com.umeng.umcrash.UMCrash;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import okhttp3.internal.http2.StreamResetException;

import org.json.JSONException;

import retrofit2.HttpException;

import logging.Logger;

/**
 * 网络错误处理，错误码的处理结果通过回调通知调用方
 */
public class LegacyErrorHandler {

    /**
     * Leaves navigation to the caller: onAuthError follows 401, 403, 409 and 410, and onOtherError
     * follows every other code after its toast.
     */
    public interface ErrorCallback {
        void onAuthError();
        void onOtherError();
    }

    public static void handleErrorCode(String code, String message, ErrorCallback callback) {
        // 404, 406, 407 and 400001 have no case here, so they fall to default, where they are
        // toasted and reported as other errors. A null code throws before any callback runs.
        switch (code) {
            case "401":
            case "403":
            case "409":
                // Tests the stored token against null rather than emptiness; either way
                // onAuthError is still called and no toast is shown for these codes.
                if (PreferenceUtils.getString("token") != null) {
                    AppUtils.clearUserSession();
                }
                if (callback != null) {
                    callback.onAuthError();
                }
                break;
            case "410":
                // For 410 the session is cleared only when the app is not already logged out, but
                // onAuthError fires in both cases.
                if (!AppUtils.isLoggedOut()) {
                    AppUtils.clearUserSession();
                }
                if (callback != null) {
                    callback.onAuthError();
                }
                break;
            default:
                // Online builds hide one specific message; the callback runs whether or not a
                // toast appeared.
                if (AppUtils.isOnlineEnv()) {
                    if (!"功能异常".equals(message)) {
                        ToastHelper.showShortMessage(message);
                    }
                } else {
                    ToastHelper.showShortMessage(message);
                }
                if (callback != null) {
                    callback.onOtherError();
                }
                break;

        }

    }

    public static String toErrorMessage(Throwable throwable) {
        int netWorkError = R.string.net_work_error;
        // 默认错误信息
        String errorMsg = AppUtils.getStringById(netWorkError);
        // SocketTimeoutException is checked before InterruptedIOException because it is a subclass
        // of it, and connection or SSL failures return empty text.
        if (throwable instanceof UnknownHostException) {
            errorMsg = AppUtils.getStringById(R.string.net_work_no_used);
        } else if (throwable instanceof SocketTimeoutException) {
            errorMsg = AppUtils.getStringById(R.string.net_work_request_time_out);
        } else if (throwable instanceof InterruptedIOException) {
            errorMsg = "";
        } else {
            if (throwable instanceof ConnectException
                    || throwable instanceof java.net.SocketException
                    || throwable instanceof android.system.ErrnoException
                    || throwable instanceof javax.net.ssl.SSLHandshakeException
                    || throwable instanceof javax.net.ssl.SSLException
                    || throwable instanceof javax.net.ssl.SSLProtocolException) {
                errorMsg = "";
            } else {
                if (throwable instanceof StreamResetException
                        || throwable.getClass().toString().contains("DeadSystemException")
                        || (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("unexpected end of stream"))
                        || throwable instanceof java.io.EOFException
                        || (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("未查询到奖励数量"))) {
                    errorMsg = "";
                } else if (throwable instanceof HttpException) {
                    // 返回数据错误
                    errorMsg = httpErrorMessage((HttpException) throwable);
                } else if ((throwable instanceof ParseException) || (throwable instanceof JSONException) || (throwable instanceof JsonSyntaxException)) {
                    // 后台数据返回格式错误
                    errorMsg = AppUtils.getStringById(R.string.data_error);
                } else if (throwable instanceof NumberFormatException) {
                    errorMsg = AppUtils.getStringById(R.string.data_error);
                } else {
                    // Unrecognised exceptions are logged to UMCrash with the user id. They still
                    // come back as empty text once the generic default is collapsed below.
                    String log = Log.getStackTraceString(throwable);
                    String extraData = "errorMsg:" + errorMsg + "userId:" + AppUtils.getUserId();
                    UMCrash.generateCustomLog(log, extraData);
                    Logger.log(log);
                }
            }
        }

        // In non-online environments every call also logs the current thread name with the full
        // stack trace, silenced cases included.
        if (!AppUtils.isOnlineEnv()) {
            String host = Thread.currentThread().getName() + "\n" + Log.getStackTraceString(throwable);
            Logger.log("线程名字:" + host);
        }

        // Callers get "" both for silenced failures and for the generic fallback, and real text
        // only for classified errors such as timeouts, unknown hosts or malformed data.
        if (AppUtils.getStringById(netWorkError).equals(errorMsg)) {
            errorMsg = "";
        }
        return errorMsg;
    }

    /**
     * 从服务器返回参数中获取对应的错误信息
     */
    public static String httpErrorMessage(HttpException error) {
        String errorMessage;
        // Any status from 300 to 599 yields the service-error string; the exception's own message
        // is used only outside that range.
        if (error.code() == 502) {
            errorMessage = AppUtils.getStringById(R.string.service_error);
        } else if (error.code() >= 500 && error.code() < 600) {
            // 服务器错误
            errorMessage = AppUtils.getStringById(R.string.service_error);
        } else if (error.code() >= 400 && error.code() < 500) {
            errorMessage = AppUtils.getStringById(R.string.service_error);
        } else if (error.code() >= 300 && error.code() < 400) {
            errorMessage = AppUtils.getStringById(R.string.service_error);
        } else {
            errorMessage = error.message();
        }

        return errorMessage;
    }
}
