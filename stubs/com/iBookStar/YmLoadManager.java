// Stand-in for com.iBookStar.YmLoadManager of the iBookStar ad SDK (not served by any registry):
// loadRewardAd delivers a reward ad on the main looper, or an error for a scene without a position.
package com.iBookStar;

import android.text.TextUtils;

import adstub.AdStubUi;

public class YmLoadManager {

    /** Load error for a scene without a position id. */
    public static final int ERROR_NO_POS_ID = 1001;

    public interface RewardAdListener {
        void onError(int code, String msg);

        void onRewardAdLoad(YmRewardAd rewardAd);
    }

    public void loadRewardAd(YmScene scene, RewardAdListener listener) {
        AdStubUi.post(() -> {
            if (scene == null || TextUtils.isEmpty(scene.getPosId())) {
                listener.onError(ERROR_NO_POS_ID, "posId is empty");
            } else {
                listener.onRewardAdLoad(new YmRewardAd(scene));
            }
        });
    }
}
