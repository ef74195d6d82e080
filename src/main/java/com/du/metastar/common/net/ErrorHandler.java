/*
 * Turns server error codes and failed-request exceptions into user feedback. handleErrorCode maps
 * a string code to a toast, a forced logout, a login-failure flow or a confirm dialog.
 * toErrorMessage classifies a Throwable into display text and sends HTTP status errors to
 * httpErrorMessage. It returns an empty string for failures that should stay silent. Unclassified
 * exceptions are reported to UMCrash and the logger, and in non-online environments every
 * toErrorMessage call also logs the thread name and stack trace.
 */
package com.du.metastar.common.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import app.util.AppUtils;

import com.du.metastar.common.R;
import com.du.metastar.common.dialog.ConfirmDialog;
import com.du.metastar.common.manager.ActivityManager;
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

public class ErrorHandler {



    /**
     * Dispatches on exact string equality, so codes must arrive as decimal text such as "401"; a
     * null code makes the switch throw a NullPointerException.
     */
    public static void handleErrorCode(String code, String message){
        switch (code) {
            case "401":
            case "403":
            case "409":
                ToastHelper.showShortMessage(message);
                // The session is cleared and the user sent to login only when a non-empty token is
                // stored; with no token the toast is the only effect.
                if (!TextUtils.isEmpty(PreferenceUtils.getString("token"))) {
                    AppUtils.clearUserSession();
                    ActivityManager.INSTANCE.logoutToLogin();
                }
                break;
            case "404":
            case "406":
            case "407":
                ToastHelper.showShortMessage(message);
                break;
            case "410":
                // Once the app reports it is logged out, further 410 responses do nothing at all,
                // not even a toast. Otherwise the session is cleared and onLoginFailed receives
                // the message.
                if(!AppUtils.isLoggedOut()){
                    AppUtils.clearUserSession();
                    ActivityManager.INSTANCE.onLoginFailed(message);
                }
                break;
               case "400001":
                //提示alert
                try {
                    // Shows the message in a dialog over the top activity of the stack, falling
                    // back to a toast when that activity is null or finishing. Any exception here
                    // is passed to toErrorMessage only for its logging; the returned text is
                    // discarded and nothing is shown.
                    Activity activity = ActivityManager.INSTANCE.getActivityStack().peek();
                    if (activity != null && !activity.isFinishing()) {
                        new ConfirmDialog(activity, "", message, AppUtils.getStringById(R.string.know), null, false)
                                .showDialog();
                    } else {
                        ToastHelper.showShortMessage(message);
                    }
                } catch (Exception exception){
                    toErrorMessage(exception);
                }
                break;
            default:
                // This exact server message is replaced by a localized string resource, and the
                // method returns without reaching the environment check.
                if("无可领取空投".equals(message)){
                    ToastHelper.showShortMessage(AppUtils.getStringById(R.string.string_toast_no_airdrops_available));
                    return;
                }
                // In the online environment one specific server message is suppressed; in every
                // other environment all messages are toasted, that one included.
                if (AppUtils.isOnlineEnv()) {
                    if (!"功能异常".equals(message)) {
                        ToastHelper.showShortMessage(message);
                    }
                } else {
                    ToastHelper.showShortMessage(message);
                }
                break;
        }
    }



    public static String toErrorMessage(Throwable throwable) {
        int netWorkError = R.string.net_work_error;
        // 默认错误信息
        String errorMsg = AppUtils.getStringById(netWorkError);
        // Order matters: SocketTimeoutException is a subclass of InterruptedIOException, so it
        // must be tested before the broader check that silences interrupted I/O.
        if (throwable instanceof UnknownHostException) {
            errorMsg = AppUtils.getStringById(R.string.net_work_no_used);
        } else if (throwable instanceof SocketTimeoutException) {
            errorMsg = AppUtils.getStringById(R.string.net_work_request_time_out);
        } else if (throwable instanceof InterruptedIOException) {
            errorMsg = "";
        } else {
            // Connection, socket, errno and SSL failures all yield an empty message, so nothing is
            // shown for them.
            if (throwable instanceof ConnectException
                    || throwable instanceof java.net.SocketException
                    || throwable instanceof android.system.ErrnoException
                    || throwable instanceof javax.net.ssl.SSLHandshakeException
                    || throwable instanceof javax.net.ssl.SSLException
                    || throwable instanceof javax.net.ssl.SSLProtocolException) {
                errorMsg = "";
            } else {
                // Stream resets, end-of-stream failures and one specific server text are also
                // silenced. The DeadSystemException test matches the class name string rather than
                // using instanceof.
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
                    // Only exceptions matching none of the known types reach here. Their stack
                    // trace and user id go to UMCrash as a custom log, and errorMsg keeps the
                    // generic network-error text.
                    String log = Log.getStackTraceString(throwable);
                    String extraData = "errorMsg:" + errorMsg + "userId:" + AppUtils.getUserId();
                    UMCrash.generateCustomLog(log, extraData);
                    Logger.log(log);
                }
            }
        }

        if (!AppUtils.isOnlineEnv()) {
            String host = Thread.currentThread().getName() + "\n" + Log.getStackTraceString(throwable);
            Logger.log("线程名字:" + host);
        }

        // Collapses the generic default to empty text. For example, an unexpected
        // IllegalStateException returns "", while a SocketTimeoutException returns the timeout
        // text.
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
        // 502 and every other 3xx, 4xx or 5xx code map to the same service-error text. Only codes
        // outside 300–599 fall through to the exception's own message; a 200, for example, returns
        // error.message().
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
