/*
 * Loads and shows an interstitial for mPosId on each show call and turns the SDK's events into
 * AdCallback2 calls. show clears the isError latch and reports "1000" if the provider is not
 * ready; otherwise it starts a load. A loaded ad is shown at once through showAd, which registers
 * this object as the interaction listener. After a failure, isError lets a show error reach the
 * callback at most once. mIsAward is set when the ad appears and is passed back on close.
 */
package com.tt.info.modulezj.interstitials

import android.app.Activity
import callback.AdCallback2
import com.ad.inter.video.BaseAwardHelper
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener
import logging.Logger
import app.zennedex.ZjAdProvider

class IntersZjHelper(
    private val mActivity: Activity,
    private var mAwardType: String,
    private val mAdPlatform: String,
    private val mPosId: String
) : BaseAwardHelper(mActivity, mAwardType, mAdPlatform, mPosId),
    ZJInterstitialAdInteractionListener {
    private var zjInterstitialAd: ZJInterstitialAd? = null
    private val tag = "module_ad"
    override fun load() {

    }

    private fun showAd() {
        // An ad that is missing or no longer valid is reported with an empty code and message, and
        // isError is latched.
        if (zjInterstitialAd == null || !zjInterstitialAd!!.isValid()) {
            mCallback?.onAdError("", "")
            isError = true
            return
        }
        zjInterstitialAd!!.setAdInteractionListener(this@IntersZjHelper)
        zjInterstitialAd!!.show(mActivity)
    }

    override fun onInterstitialAdClick() {
        Logger.log(tag, "zj--onInterstitialAdClick--")
        mCallback?.onAdClick()
    }

    override fun onInterstitialAdClose() {
        Logger.log(tag, "zj--onInterstitialAdClose--")
        mCallback?.onAdClose(mIsAward, mAdPlatform)
    }

    override fun onInterstitialAdShow() {
        Logger.log(tag, "zj--onInterstitialAdShow--")
        // Set here so that onInterstitialAdClose reports true once the ad has appeared.
        mIsAward = true
        mCallback?.onAdShow()
    }

    override fun onInterstitialAdShowError(errCode: Int, errMsg: String) {
        Logger.log(tag, "zj--onInterstitialAdShowError--错误码===" + errCode + "---错误信息---" + errMsg)
        // Reported only if no error has been reported since show; later show errors are only
        // logged.
        if (!isError) {
            mCallback?.onAdError(errCode.toString(), errMsg)
        }
        isError = true
    }

    override fun show(listener: AdCallback2?) {
        isError = false
        mCallback = listener
        if (!ZjAdProvider.ready) {
            mCallback?.onAdError("1000", "未初始化")
            return
        }
        ZJInterstitialAd.loadAd(mActivity, mPosId, object : ZJInterstitialAdLoadListener {
            override fun onAdLoaded(ad: ZJInterstitialAd) {
                // Once a result is in, a later load ignores its ad; while the ad shows, the latch
                // stays open so that a show error can still reach the callback.
                if (!isError) {
                    zjInterstitialAd = ad
                    showAd()
                    return
                }
                isError = true
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                mCallback?.onAdError("$errorCode", errorMsg)
                isError = true
            }
        })
    }


}
