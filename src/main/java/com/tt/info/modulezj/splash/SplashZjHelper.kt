/*
 * Splash-ad helper built on BaseAwardHelper. show() starts a ZJ splash load for mPosId and hands
 * the result to SplashLoadListener. That listener then displays the ad in mShowAdContain and
 * reports through the given callback.
 */
package com.tt.info.modulezj.splash

import android.app.Activity
import android.view.ViewGroup
import app.zennedex.ZjAdProvider
import com.ad.inter.video.BaseAwardHelper
import com.zj.zjsdk.api.v2.splash.ZJSplashAd
import callback.AdCallback2
import logging.Logger

class SplashZjHelper(
    private val mActivity: Activity,
    val mShowAdContain: ViewGroup,
    private var mAwardType: String,
    val mAdPlatform: String,
    private val mPosId: String
) : BaseAwardHelper(mActivity, mAwardType, mAdPlatform, mPosId) {

    override fun load() {

    }

    override fun show(listener: AdCallback2?) {
        // Logs ZjAdProvider.ready, but the load below runs whatever its value.
        Logger.log("module_ad", "zj--show---" + ZjAdProvider.ready)
        ZJSplashAd.loadAd(mActivity, mPosId, SplashLoadListener(listener, this))
    }
}
