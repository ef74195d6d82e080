// Stand-in for com.zj.zjsdk.api.v2.express.ZJNativeExpressAd of the ZJ ad SDK (not served by any
// registry). loadAd delivers count ads on the main looper; showAd renders a plain view with a close
// control, hands it to onNativeExpressAdRenderSuccess, puts it into the container unless the app
// already did, and reports the show; the close control removes it and reports the close.
package com.zj.zjsdk.api.v2.express;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import adstub.AdStubUi;
import com.zj.zjsdk.ZjSdk;

public class ZJNativeExpressAd {

    private final String posId;
    private ZJNativeExpressAdInteractionListener listener;
    private View view;

    private ZJNativeExpressAd(String posId) {
        this.posId = posId;
    }

    /** widthDp and heightDp are the wanted size; 0 lets the ad choose. */
    public static void loadAd(Activity activity, String posId, int count, int widthDp, int heightDp,
                              ZJNativeExpressAdLoadListener listener) {
        AdStubUi.post(() -> {
            int error = ZjSdk.loadError(posId);
            if (error != 0) {
                listener.onError(error, ZjSdk.loadErrorMessage(error));
                return;
            }
            List<ZJNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(count, 1); i++) ads.add(new ZJNativeExpressAd(posId));
            listener.onAdLoaded(ads);
        });
    }

    public void setInteractionListener(ZJNativeExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity, ViewGroup container, ViewGroup.LayoutParams params) {
        if (activity == null || container == null) {
            if (listener != null) listener.onNativeExpressAdShowError(-1, "activity or container is null");
            return;
        }
        view = AdStubUi.adView(activity, "ZJ express ad " + posId, "×",
                v -> {
                    if (listener != null) listener.onNativeExpressAdClick();
                },
                v -> {
                    if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
                    if (listener != null) listener.onNativeExpressAdClose();
                });
        if (listener != null) listener.onNativeExpressAdRenderSuccess(view);
        if (view.getParent() == null) {
            if (params != null) container.addView(view, params); else container.addView(view);
        }
        if (listener != null) listener.onNativeExpressAdShow();
    }
}
