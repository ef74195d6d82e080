/*
 * Loads a rewarded ad as soon as the activity is created and shows it once loading succeeds. The
 * activity closes itself when loading fails, when the ad is not usable, or when the ad errors or
 * is closed. The loaded ad is kept in a field so that the show step can use it and onDestroy can
 * release it.
 */
package com.teldenia.ad.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.iBookStar.YmLoadManager;
import com.iBookStar.YmRewardAd;
import com.iBookStar.YmScene;
import com.iBookStar.views.YmConfig;

import app.util.AppUtils;

@Route(path = "/ad/RewardAdActivity")
public class RewardAdActivity extends Activity {

    public YmRewardAd rewardAd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set, so the activity only hosts the ad flow.
        loadRewardAd();
    }

    public final void loadRewardAd() {
        // The scene ties the request to the current user's id and a fixed placement id.
        YmScene ymScene = new YmScene.Builder()
                .setThirdUserId(AppUtils.getUserId())
                .setPosId("30410sdk20230512xxl")
                .build();
        YmConfig.getLoadManager().loadRewardAd(ymScene, new YmLoadManager.RewardAdListener() {
            @Override
            public void onError(int i, String s) {
                // The error code and message are ignored, and the user only sees a short toast.
                finish();
                Toast.makeText(RewardAdActivity.this, "广告加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardAdLoad(YmRewardAd ymRewardAd) {
                // The ad is stored first so that showRewardAd and onDestroy reach the same
                // instance.
                rewardAd = ymRewardAd;
                showRewardAd();
            }
        });
    }

    public final void showRewardAd() {
        // A null or disabled ad ends the activity at once.
        if (rewardAd != null && rewardAd.isAdEnable()) {
            // Only the error and close callbacks end the activity. Reward, show, click, completion
            // and skip do nothing here.
            rewardAd.setRewardAdInteractionListener(new YmRewardAd.RewardAdInteractionListener() {
                @Override
                public void onRewardVerify() {

                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdError() {
                    finish();
                }

                @Override
                public void onAdClose() {
                    finish();
                }

                @Override
                public void onAdComplete() {

                }

                @Override
                public void onAdSkipped() {

                }
            });
            rewardAd.showRewardAd(this);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is still null if loading failed or has not finished, so destroy is guarded.
        if (rewardAd != null) {
            rewardAd.destroy();
        }
    }
}
