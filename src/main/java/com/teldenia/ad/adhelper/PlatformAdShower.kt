/*
 * Shows interstitial ads for one ad location as a fallback chain. Configs cached in
 * AwardHandleManager.adSwitchConfigMap are turned into controllers through the platform provider,
 * in priority order, and tried one at a time. Each attempt wraps the caller's callback in
 * PlatformShowCallback, whose onError moves on to the next index, while click, show and close pass
 * through with logging. Once the list runs out, the caller gets onNoAd; a list that is empty from
 * the start yields onError instead.
 */
package com.teldenia.ad.adhelper

import android.app.Activity
import android.view.ViewGroup
import app.ad.base.AdController
import callback.AdCallback
import callback.AdCallback2
import app.ad.award.AwardLogger
import app.util.AppUtils

internal object PlatformAdShower {

    private fun showAdsFromIndex(
        activity: Activity,
        displayList: List<AdController<in AdCallback>>,
        index: Int = 0,
        callback: AdCallback?
    ) {
        // With three controllers, failures at 0, 1 and 2 lead to index 3, which fails this check
        // and ends the chain with onNoAd("-1", ...).
        if (displayList.size > index) {
            val showAd = displayList[index]
            AwardLogger.logAwardOpen(index, displayList.size, showAd)
            val wrappedCallback = PlatformShowCallback(index, displayList, showAd, callback, activity)
            showAd.show(wrappedCallback)
        } else {
            if (AppUtils.isAdLogShown()) {
                AwardHandleManager.getAwardTypesList().add("广告所有尝试完了  暂无广告")
            }
            callback?.onNoAd("-1", "暂无广告")
        }
    }

    fun showAdsByType(activity: Activity, awardType: String, showAdContain: ViewGroup, mCallback: AdCallback?) {
        val displayList = buildDisplayList(activity, awardType, showAdContain)

        AwardLogger.logAwardRequest(displayList, awardType)

        if (displayList.isNotEmpty()) {
            showAdsFromIndex(activity, displayList, 0, mCallback)
        } else {
            mCallback?.onError("-1", "未找到该广告位")
        }
    }

    private fun buildDisplayList(activity: Activity, awardType: String, showAdContain: ViewGroup): List<AdController<AdCallback2>> {
        val displayList = mutableListOf<AdController<AdCallback2>>()

        // Configs with an empty posId and providers that return null are skipped, so the list can
        // be shorter than the config list; an uncached location gives an empty list.
        AwardHandleManager.adSwitchConfigMap[awardType]?.forEach { config ->
            if (config != null && config.posId.isNotEmpty()) {
                val provider = AwardHandleManager.getAdPlatformProvider(config.adPlatform)
                provider.showInterstitialAd(
                    activity,
                    showAdContain,
                    awardType,
                    config.adPlatform,
                    config.posId
                )?.let { displayList.add(it) }
            }
        }
        return displayList
    }

    class PlatformShowCallback(
        private val index: Int,
        private val displayList: List<AdController<in AdCallback>>,
        private val showAd: AdController<in AdCallback>,
        private val callback: AdCallback?,
        private val activity: Activity
    ) : AdCallback() {

        /**
         * Only an error advances the chain, so once an ad shows, later ads are not tried.
         */
        override fun onError(code: String?, message: String?) {
            AwardLogger.logAwardError(index, displayList.size, showAd, code, message)
            showAdsFromIndex(activity, displayList, index + 1, callback)
        }

        override fun onAdClick() {
            AwardLogger.logAwardClick(index, displayList.size, showAd)
            callback?.onAdClick()
        }

        override fun onAdShow() {
            callback?.onAdShow()
        }

        override fun onAdClose(isAward: Boolean, adPlatform: String?) {
            AwardLogger.logAwardClose(index, displayList.size, showAd)
            callback?.onClose(isAward, adPlatform)
        }
    }



}
