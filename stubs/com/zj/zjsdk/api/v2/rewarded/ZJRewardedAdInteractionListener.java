// Stand-in for com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener of the ZJ ad SDK (not
// served by any registry).
package com.zj.zjsdk.api.v2.rewarded;

public interface ZJRewardedAdInteractionListener {
    void onRewardedAdShow();

    void onRewardVerify(String tradeId);

    void onRewardedAdClick();

    void onRewardedAdClose();

    void onRewardedAdShowError(int code, String msg);
}
