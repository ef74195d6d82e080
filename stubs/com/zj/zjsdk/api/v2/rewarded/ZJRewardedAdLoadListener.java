// Stand-in for com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener of the ZJ ad SDK (not served
// by any registry).
package com.zj.zjsdk.api.v2.rewarded;

public interface ZJRewardedAdLoadListener {
    void onAdLoaded(ZJRewardedAd ad);

    void onError(int code, String msg);
}
