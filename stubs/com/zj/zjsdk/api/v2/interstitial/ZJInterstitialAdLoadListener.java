// Stand-in for com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener of the ZJ ad SDK (not
// served by any registry).
package com.zj.zjsdk.api.v2.interstitial;

public interface ZJInterstitialAdLoadListener {
    void onAdLoaded(ZJInterstitialAd ad);

    void onError(int code, String msg);
}
