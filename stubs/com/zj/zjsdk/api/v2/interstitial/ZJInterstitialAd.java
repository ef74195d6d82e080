// Stand-in for com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd of the ZJ ad SDK (not served by
// any registry). loadAd delivers an ad on the main looper; it is valid until shown; show opens a
// dialog with a plain view and a close control, which closes it.
package com.zj.zjsdk.api.v2.interstitial;

import android.app.Activity;
import android.app.Dialog;

import adstub.AdStubUi;
import com.zj.zjsdk.ZjSdk;

public class ZJInterstitialAd {

    private final String posId;
    private ZJInterstitialAdInteractionListener listener;
    private boolean shown;

    private ZJInterstitialAd(String posId) {
        this.posId = posId;
    }

    public static void loadAd(Activity activity, String posId, ZJInterstitialAdLoadListener listener) {
        AdStubUi.post(() -> {
            int error = ZjSdk.loadError(posId);
            if (error != 0) {
                listener.onError(error, ZjSdk.loadErrorMessage(error));
            } else {
                listener.onAdLoaded(new ZJInterstitialAd(posId));
            }
        });
    }

    public boolean isValid() {
        return !shown;
    }

    public void setAdInteractionListener(ZJInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (shown || activity == null || activity.isFinishing()) {
            if (listener != null) listener.onInterstitialAdShowError(-1, shown ? "ad already shown" : "activity is not usable");
            return;
        }
        shown = true;
        Dialog[] dialog = new Dialog[1];
        dialog[0] = AdStubUi.dialog(activity, AdStubUi.adView(activity, "ZJ interstitial ad " + posId, "关闭",
                v -> {
                    if (listener != null) listener.onInterstitialAdClick();
                },
                v -> {
                    dialog[0].dismiss();
                    if (listener != null) listener.onInterstitialAdClose();
                }), false);
        dialog[0].show();
        if (listener != null) listener.onInterstitialAdShow();
    }
}
