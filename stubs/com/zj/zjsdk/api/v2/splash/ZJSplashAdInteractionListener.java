// Stand-in for com.zj.zjsdk.api.v2.splash.ZJSplashAdInteractionListener of the ZJ ad SDK (not
// served by any registry).
package com.zj.zjsdk.api.v2.splash;

public interface ZJSplashAdInteractionListener {
    void onSplashAdClick();

    void onSplashAdShow();

    void onSplashAdClose();

    void onSplashAdShowError(int code, String msg);
}
