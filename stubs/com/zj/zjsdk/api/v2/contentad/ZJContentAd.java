// Stand-in for com.zj.zjsdk.api.v2.contentad.ZJContentAd of the ZJ ad SDK (not served by any
// registry): the content (short video) feed. loadAd delivers a feed on the main looper; showAd puts
// a fragment with a plain view into the container, reports the show and starts the first video;
// a click on the view completes the playing video and starts the next one.
package com.zj.zjsdk.api.v2.contentad;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import adstub.AdStubUi;
import com.zj.zjsdk.ZjSdk;

public class ZJContentAd {

    private final String posId;
    private ZJContentAdVideoListener videoListener;
    private ZJContentAdInteractionListener interactionListener;
    private int videoCount;
    private ZJContentAdItem playing;

    private ZJContentAd(String posId) {
        this.posId = posId;
    }

    public static void loadAd(String posId, ZJContentAdLoadListener listener) {
        AdStubUi.post(() -> {
            int error = ZjSdk.loadError(posId);
            if (error != 0) {
                listener.onError(error, ZjSdk.loadErrorMessage(error));
            } else {
                listener.onAdLoaded(new ZJContentAd(posId));
            }
        });
    }

    public void setVideoListener(ZJContentAdVideoListener listener) {
        this.videoListener = listener;
    }

    public void setInteractionListener(ZJContentAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void showAd(Activity activity, int containerId, FragmentManager fragmentManager) {
        if (activity == null || fragmentManager == null) {
            if (interactionListener != null) interactionListener.onContentAdShowError(-1, "activity or fragment manager is null");
            return;
        }
        FeedFragment fragment = new FeedFragment();
        fragment.ad = this;
        fragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    private void onShown() {
        if (interactionListener != null) interactionListener.onContentAdShow();
        playNext();
    }

    private void playNext() {
        if (playing != null && videoListener != null) videoListener.onVideoPlayCompleted(playing);
        videoCount++;
        playing = new ZJContentAdItem(2, posId + "-" + videoCount);
        if (videoListener != null) videoListener.onVideoPlayStart(playing);
    }

    /** The feed page the stand-in puts into the container. */
    public static class FeedFragment extends Fragment {
        ZJContentAd ad;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText(ad == null ? "" : "ZJ content feed " + ad.posId);
            view.setOnClickListener(v -> {
                if (ad != null) ad.playNext();
            });
            return view;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (ad != null) ad.onShown();
        }
    }
}
