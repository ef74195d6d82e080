// Stand-in for com.zj.zjsdk.api.v2.splash.ZJSplashAd of the ZJ ad SDK (not served by any
// registry). loadAd delivers an ad on the main looper; show puts a full-size plain view with a skip
// control into the container and closes it on skip or after COUNTDOWN_MILLIS.
package com.zj.zjsdk.api.v2.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import adstub.AdStubUi;
import com.zj.zjsdk.ZjSdk;

public class ZJSplashAd {

    /** How long the splash stays before it closes by itself. */
    public static final long COUNTDOWN_MILLIS = 5000L;

    private final String posId;
    private ZJSplashAdInteractionListener listener;
    private View view;
    private boolean closed;
    private final Runnable autoClose = this::close;

    private ZJSplashAd(String posId) {
        this.posId = posId;
    }

    public static void loadAd(Activity activity, String posId, ZJSplashAdLoadListener listener) {
        AdStubUi.post(() -> {
            int error = ZjSdk.loadError(posId);
            if (error != 0) {
                listener.onError(error, ZjSdk.loadErrorMessage(error));
            } else {
                listener.onAdLoaded(new ZJSplashAd(posId));
            }
        });
    }

    public void setAdInteractionListener(ZJSplashAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(ViewGroup container) {
        if (container == null) {
            if (listener != null) listener.onSplashAdShowError(-1, "container is null");
            return;
        }
        view = AdStubUi.adView(container.getContext(), "ZJ splash ad " + posId, "跳过",
                v -> {
                    if (listener != null) listener.onSplashAdClick();
                },
                v -> close());
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) listener.onSplashAdShow();
        AdStubUi.postDelayed(autoClose, COUNTDOWN_MILLIS);
    }

    private void close() {
        if (closed) return;
        closed = true;
        AdStubUi.cancel(autoClose);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (listener != null) listener.onSplashAdClose();
    }
}
