// Stand-in for the QQ open SDK's Tencent (com.tencent.tauth.Tencent, not served by any registry). A sign-in/share
// SDK is not rebuilt: shareToQQ checks what it can check here and reports through the listener, so the calling
// code runs. Without setIsPermissionGranted(true), or with missing share parameters, it reports onError; when QQ
// (or TIM) is not installed it reports onError "QQ is not installed"; when QQ is installed it reports onCancel,
// since this stand-in cannot hand the share to QQ.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class Tencent {
    public static final int ERROR_NOT_PERMITTED = -1;
    public static final int ERROR_PARAM = -5;
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private static final String[] QQ_PACKAGES = {"com.tencent.mobileqq", "com.tencent.tim"};
    private static boolean permissionGranted;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    /** The user's consent to the SDK's privacy terms; calls fail until it is true. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /** Null when the app id or the context is missing. The FileProvider authority is not needed here. */
    public static Tencent createInstance(String appId, Context context, String authority) {
        if (TextUtils.isEmpty(appId) || context == null) {
            return null;
        }
        return new Tencent(appId, context.getApplicationContext());
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (!permissionGranted) {
            listener.onError(new UiError(ERROR_NOT_PERMITTED, "privacy permission not granted",
                    "call Tencent.setIsPermissionGranted(true) first"));
            return;
        }
        String problem = checkParams(activity, params);
        if (problem != null) {
            listener.onError(new UiError(ERROR_PARAM, "invalid share parameters", problem));
            return;
        }
        if (!isQQInstalled()) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", "app id " + appId));
            return;
        }
        listener.onCancel();
    }

    private String checkParams(Activity activity, Bundle params) {
        if (activity == null) {
            return "activity is null";
        }
        if (params == null) {
            return "params is null";
        }
        int type = params.getInt("req_type", 1);
        if (type == 5) {
            return TextUtils.isEmpty(params.getString("imageLocalUrl")) ? "imageLocalUrl is missing" : null;
        }
        if (TextUtils.isEmpty(params.getString("targetUrl"))) {
            return "targetUrl is missing";
        }
        if (TextUtils.isEmpty(params.getString("title"))) {
            return "title is missing";
        }
        return null;
    }

    private boolean isQQInstalled() {
        PackageManager pm = context.getPackageManager();
        for (String pkg : QQ_PACKAGES) {
            try {
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                // try the next one
            }
        }
        return false;
    }
}
