/*
 * Relays splash-ad interaction events from the ZJ SDK to an optional AdCallback2 and logs each one
 * under the module_ad tag. SplashLoadListener attaches one of these to each loaded ad. When the
 * callback is null, only the log lines remain.
 */
package com.tt.info.modulezj.splash

import com.zj.zjsdk.api.v2.splash.ZJSplashAdInteractionListener
import callback.AdCallback2
import logging.Logger

class SplashInteractionListener(private val callback: AdCallback2?, private val helper: SplashZjHelper) :
    ZJSplashAdInteractionListener {

    override fun onSplashAdClick() {
        Logger.log("module_ad", "zj--onSplashAdClick-----")
        callback?.onClick()
    }

    override fun onSplashAdShow() {
        Logger.log("module_ad", "zj--onSplashAdShow-----")
        callback?.onShow()
    }

    override fun onSplashAdClose() {
        Logger.log("module_ad", "zj--onSplashAdClose---")
        // Close always passes true as the first argument, together with the helper's platform
        // string.
        callback?.onClose(true, helper.mAdPlatform)
    }

    override fun onSplashAdShowError(code: Int, msg: String) {
        Logger.log("module_ad", "zj--onSplashAdShowError--$code--$msg-")
        // The SDK's integer code is turned into a string for the callback.
        callback?.onError(code.toString(), msg)
    }
}
