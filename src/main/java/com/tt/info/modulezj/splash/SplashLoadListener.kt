/*
 * Handles the ZJ splash load result. On success it wires in a SplashInteractionListener that
 * shares this callback and helper, then shows the ad in the helper's container; on failure it
 * forwards the error.
 */
package com.tt.info.modulezj.splash

import com.zj.zjsdk.api.v2.splash.ZJSplashAd
import com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener
import callback.AdCallback2
import logging.Logger

class SplashLoadListener(private val callback: AdCallback2?, private val helper: SplashZjHelper) :
    ZJSplashAdLoadListener {

    override fun onAdLoaded(zjSplashAd: ZJSplashAd) {
        Logger.log("module_ad", "zj--onAdLoaded---")
        // Set before show(), so the listener is already in place when the ad is displayed.
        zjSplashAd.setAdInteractionListener(SplashInteractionListener(callback, helper))
        zjSplashAd.show(helper.mShowAdContain)
    }

    override fun onError(code: Int, msg: String) {
        Logger.log("module_ad", "zj--onError--$code--$msg---")
        callback?.onError(code.toString(), msg)
    }
}
