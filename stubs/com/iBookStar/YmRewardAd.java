// Stand-in for com.iBookStar.YmRewardAd of the iBookStar ad SDK (not served by any registry): a
// loaded reward video. showRewardAd opens a full-screen plain view with a close control and reports
// the show, then (posted, as if the video had played through) completion and the verified reward;
// the close control closes it. An ad shows once.
package com.iBookStar;

import android.app.Activity;
import android.app.Dialog;

import adstub.AdStubUi;

public class YmRewardAd {

    public interface RewardAdInteractionListener {
        void onRewardVerify();

        void onAdShow();

        void onAdClick();

        void onAdError();

        void onAdClose();

        void onAdComplete();

        void onAdSkipped();
    }

    private final YmScene scene;
    private RewardAdInteractionListener listener;
    private Dialog dialog;
    private boolean used;

    YmRewardAd(YmScene scene) {
        this.scene = scene;
    }

    /** Whether the ad can still be shown: not shown yet and not destroyed. */
    public boolean isAdEnable() {
        return !used;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        if (used || activity == null || activity.isFinishing()) {
            if (listener != null) listener.onAdError();
            return;
        }
        used = true;
        dialog = AdStubUi.dialog(activity, AdStubUi.adView(activity,
                "iBookStar reward video " + scene.getPosId() + "\nuser " + scene.getThirdUserId(), "关闭",
                v -> {
                    if (listener != null) listener.onAdClick();
                },
                v -> {
                    dialog.dismiss();
                    if (listener != null) listener.onAdClose();
                }), true);
        dialog.show();
        if (listener != null) listener.onAdShow();
        AdStubUi.post(() -> {
            if (listener != null && dialog != null && dialog.isShowing()) {
                listener.onAdComplete();
                listener.onRewardVerify();
            }
        });
    }

    public void destroy() {
        used = true;
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
        listener = null;
    }
}
