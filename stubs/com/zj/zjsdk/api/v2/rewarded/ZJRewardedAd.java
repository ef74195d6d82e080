// Stand-in for com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd of the ZJ ad SDK (not served by any
// registry). loadAd delivers an ad on the main looper; show opens a full-screen plain view with a
// close control, reports the show, then (posted, as if the video had played through) the verified
// reward with a new trade id; the close control closes it.
package com.zj.zjsdk.api.v2.rewarded;

import android.app.Activity;
import android.app.Dialog;

import java.util.UUID;

import adstub.AdStubUi;
import com.zj.zjsdk.ZjSdk;

public class ZJRewardedAd {

    private final String posId;
    private final String userId;
    private final String customData;
    private ZJRewardedAdInteractionListener listener;
    private boolean shown;

    private ZJRewardedAd(String posId, String userId, String customData) {
        this.posId = posId;
        this.userId = userId;
        this.customData = customData;
    }

    /** volumeOn: whether the video plays with sound (the app passes true). */
    public static void loadAd(Activity activity, String posId, String userId, String customData,
                              boolean volumeOn, ZJRewardedAdLoadListener listener) {
        AdStubUi.post(() -> {
            int error = ZjSdk.loadError(posId);
            if (error != 0) {
                listener.onError(error, ZjSdk.loadErrorMessage(error));
            } else {
                listener.onAdLoaded(new ZJRewardedAd(posId, userId, customData));
            }
        });
    }

    public void setAdInteractionListener(ZJRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (shown || activity == null || activity.isFinishing()) {
            if (listener != null) listener.onRewardedAdShowError(-1, shown ? "ad already shown" : "activity is not usable");
            return;
        }
        shown = true;
        Dialog[] dialog = new Dialog[1];
        dialog[0] = AdStubUi.dialog(activity, AdStubUi.adView(activity,
                "ZJ rewarded video " + posId + "\nuser " + userId + " " + customData, "关闭",
                v -> {
                    if (listener != null) listener.onRewardedAdClick();
                },
                v -> {
                    dialog[0].dismiss();
                    if (listener != null) listener.onRewardedAdClose();
                }), true);
        dialog[0].show();
        if (listener != null) listener.onRewardedAdShow();
        AdStubUi.post(() -> {
            if (listener != null && dialog[0].isShowing()) listener.onRewardVerify(UUID.randomUUID().toString());
        });
    }
}
