// Stand-in for com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener of the ZJ ad SDK (not served by
// any registry).
package com.zj.zjsdk.api.v2.splash;

public interface ZJSplashAdLoadListener {
    void onAdLoaded(ZJSplashAd ad);

    void onError(int code, String msg);
}
