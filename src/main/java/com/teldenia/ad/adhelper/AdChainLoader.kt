/*
 * Shows an ad by trying the configured controllers in order until one of them displays.
 * showAwardAd builds the controller list from AwardHandleManager.adSwitchConfigMap through
 * buildAdList, logs the request and hands the list to showAdChainFrom. showAdChainFrom moves to
 * the next index from inside each controller's failure callback. The caller's AdCallback receives
 * show, click and dismiss events, a reward event in place of close, and one no-ad event once every
 * controller has failed.
 */
package com.teldenia.ad.adhelper

import android.app.Activity
import android.view.ViewGroup
import app.ad.award.AwardLogger
import app.ad.base.AdController
import callback.AdCallback
import callback.AdCallback2
import app.util.AppUtils

object AdChainLoader {

    // Shows the ad at position i; on failure falls through to the next one in the list
    fun showAdChainFrom(
        activity: Activity,
        adPlatformProvidersFromAllAds: List<AdController<in AdCallback>>,
        i: Int = 0,
        mCallback: AdCallback?
    ) {
        // The recursion ends here. With 3 controllers that fail at 0, 1 and 2, the last failure
        // calls this with i = 3, which takes the else branch.
        if (adPlatformProvidersFromAllAds.size > i) {
            val adController = adPlatformProvidersFromAllAds[i]
            AwardLogger.logAwardOpen(i, adPlatformProvidersFromAllAds.size, adController)
            adController.show(object : AdCallback() {
                override fun onShow() {
                    mCallback?.onShow()
                }

                override fun onClick() {
                    AwardLogger.logAwardClick(i, adPlatformProvidersFromAllAds.size, adController)
                    mCallback?.onClick()
                }

                override fun onClose(isAward: Boolean, adPlatform: String?) {
                    AwardLogger.logAwardClose(i, adPlatformProvidersFromAllAds.size, adController)
                    // A close is forwarded as onReward, carrying whether the reward was earned and
                    // the platform name.
                    mCallback?.onReward(isAward, adPlatform)
                }

                // Only failure moves the chain on. Show, click, close and dismiss all stay with the
                // current controller.
                override fun onFailure(code: String?, errMsg: String?) {
                    AwardLogger.logAwardError(i, adPlatformProvidersFromAllAds.size, adController, code, errMsg)
                    showAdChainFrom(activity, adPlatformProvidersFromAllAds, i + 1, mCallback)
                }

                override fun onDismiss() {
                    mCallback?.onDismiss()
                }
            })
        } else {
            // The marker string is added to AwardHandleManager.awardTypes only when ad logging is
            // on, but onNoAd is sent either way.
            if (AppUtils.isAdLogShown()) {
                AwardHandleManager.awardTypes.add("广告所有尝试完了  暂无广告")
            }
            mCallback?.onNoAd("-1", "暂无广告")
        }
    }

    fun showAwardAd(activity: Activity, awardType: String, showAdContain: ViewGroup, mCallback: AdCallback?) {
        val adPlatformProvidersFromAllAds = buildAdList(activity, awardType, showAdContain)
        AwardLogger.logAwardRequest(adPlatformProvidersFromAllAds, awardType)
        // An empty list gets onFailure rather than onNoAd, so callers can tell an unconfigured
        // slot from providers that all failed.
        if (adPlatformProvidersFromAllAds.isNotEmpty()) {
            showAdChainFrom(activity, adPlatformProvidersFromAllAds, 0, mCallback)
        } else {
            mCallback?.onFailure("-1", "未找到该广告位")
        }
    }

    fun buildAdList(
        activity: Activity,
        awardType: String,
        showAdContain: ViewGroup
    ): MutableList<AdController<AdCallback2>> {
        val adPlatformProvidersFromAllAds = mutableListOf<AdController<AdCallback2>>()
        // Null entries, entries with an empty posId and providers that return null are all
        // dropped, and config order is kept. For [A with empty posId, B, C whose provider returns
        // null] the result is [B]. An unknown awardType yields an empty list.
        AwardHandleManager.adSwitchConfigMap[awardType]?.let { explorerBeans ->
            explorerBeans.filterNotNull().forEach { it ->
                if (it.posId.isNotEmpty()) {
                    // Each controller is created here with the container, before any of them is
                    // shown.
                    AwardHandleManager.getAdPlatformProvider(it.adPlatform)
                        .showInterstitialAd(activity, showAdContain, awardType, it.adPlatform, it.posId)
                        ?.let { adPlatformProvidersFromAllAds.add(it) }
                }
            }
        }
        return adPlatformProvidersFromAllAds
    }
}
