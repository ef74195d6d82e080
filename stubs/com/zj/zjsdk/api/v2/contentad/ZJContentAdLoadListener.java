// Stand-in for com.zj.zjsdk.api.v2.contentad.ZJContentAdLoadListener of the ZJ ad SDK (not served
// by any registry).
package com.zj.zjsdk.api.v2.contentad;

public interface ZJContentAdLoadListener {
    void onAdLoaded(ZJContentAd ad);

    void onError(int code, String msg);
}
