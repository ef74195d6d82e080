/*
 * Runs the same fall-through chain as AdChainLoader, but requests controllers through
 * requestInterstitialAd without a container. showSingleAd builds the list from
 * AwardHandleManager.adSwitchConfigMap, logs it and starts showSingleChainFrom at index 0. Each
 * controller's failure callback calls the next index, and running past the end sends onNoAd.
 */
package com.teldenia.ad.adhelper

import android.app.Activity
import app.ad.award.AwardLogger
import app.ad.base.AdController
import callback.AdCallback
import callback.AdCallback2
import com.du.metastar.common.bean.AdSwitchConfig
import app.util.AppUtils

object AdSingleChainLoader {

    // Shows the ad at position i; on failure falls through to the next one in the list
    fun showSingleChainFrom(
        activity: Activity,
        adPlatformProvidersFromAllAds: List<AdController<in AdCallback>>,
        i: Int = 0,
        mCallback: AdCallback?
    ) {
        if (adPlatformProvidersFromAllAds.size > i) {
            val adController = adPlatformProvidersFromAllAds[i]
            AwardLogger.logAwardOpen(i, adPlatformProvidersFromAllAds.size, adController)
            // onShow is not overridden here, so a show event does not reach mCallback from this
            // chain.
            adController.show(object : AdCallback() {
                override fun onClick() {
                    AwardLogger.logAwardClick(i, adPlatformProvidersFromAllAds.size, adController)
                    mCallback?.onClick()
                }

                override fun onClose(isAward: Boolean, adPlatform: String?) {
                    AwardLogger.logAwardClose(i, adPlatformProvidersFromAllAds.size, adController)
                    // As in AdChainLoader, a close becomes onReward.
                    mCallback?.onReward(isAward, adPlatform)
                }

                override fun onFailure(code: String?, errMsg: String?) {
                    AwardLogger.logAwardError(i, adPlatformProvidersFromAllAds.size, adController, code, errMsg)
                    showSingleChainFrom(activity, adPlatformProvidersFromAllAds, i + 1, mCallback)
                }

                override fun onDismiss() {
                    mCallback?.onDismiss()
                }
            })
        } else {
            if (AppUtils.isAdLogShown()) {
                AwardHandleManager.awardTypes.add("广告所有尝试完了  暂无广告")
            }
            mCallback?.onNoAd("-1", "暂无广告")
        }
    }

    fun showSingleAd(activity: Activity, awardType: String, mCallback: AdCallback?) {
        val adPlatformProvidersFromAllAds = buildSingleAdList(activity, awardType)
        AwardLogger.logAwardRequest(adPlatformProvidersFromAllAds, awardType)
        // An empty list goes straight to the else branch, so the caller gets onNoAd rather than
        // onFailure.
        showSingleChainFrom(activity, adPlatformProvidersFromAllAds, 0, mCallback)
    }

    fun buildSingleAdList(
        activity: Activity,
        awardType: String
    ): MutableList<AdController<AdCallback2>> {
        val adPlatformProvidersFromAllAds = mutableListOf<AdController<AdCallback2>>()
        // Entries are filtered as in buildAdList, but each request gets the awardType stored in
        // the config entry rather than the lookup key.
        AwardHandleManager.adSwitchConfigMap[awardType]?.let { explorerBeans: List<AdSwitchConfig?>? ->
            explorerBeans?.filterNotNull()?.forEach { it ->
                if (it.posId.isNotEmpty()) {
                    AwardHandleManager.getAdPlatformProvider(it.adPlatform)
                        .requestInterstitialAd(activity, it.awardType, it.adPlatform, it.posId)
                        ?.let { adPlatformProvidersFromAllAds.add(it) }
                }
            }

        }
        return adPlatformProvidersFromAllAds
    }
}
