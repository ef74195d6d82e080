// Stand-in for com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener of the ZJ ad
// SDK (not served by any registry).
package com.zj.zjsdk.api.v2.interstitial;

public interface ZJInterstitialAdInteractionListener {
    void onInterstitialAdClick();

    void onInterstitialAdClose();

    void onInterstitialAdShow();

    void onInterstitialAdShowError(int code, String msg);
}
