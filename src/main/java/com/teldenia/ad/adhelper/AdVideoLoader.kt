/*
 * Runs the rewarded video chain. showVideoAd records an analytics event, builds a list from
 * buildVideoAdList and starts showVideoChainFrom, which shows each controller in turn and moves to
 * the next one on failure. Before each show and after each failure, it checks
 * AwardHandleManager.adLoadedState for the award type. A true flag, or running out of controllers,
 * ends the chain through notifyAdFailedOnUi, which hides the loading indicator and sends onFailure
 * on the UI thread. AdResultListener maps an event page result to the same close callback.
 */
package com.teldenia.ad.adhelper

import app.activityresult.ActivityResultCallback
import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.ad.award.AwardLogger
import app.ad.base.AdController
import callback.AdCallback
import callback.AdCallback2
import com.du.metastar.common.base.BaseActivity
import app.util.AppUtils
import app.ad.widget.AnalyticsHelper

object AdVideoLoader {

    /**
     * Hides the BaseActivity loading indicator, then reports onFailure with an empty code and
     * message; the other parameters are not read here.
     */
    fun notifyAdFailed(
        activity: Activity,
        mCallback: AdCallback?,
        awardType: String,
        adPlatformProvider: AdController<in AdCallback>?,
        advertisementOrder: String
    ) {
        (activity as? BaseActivity)?.hideLoadingForAd()
        mCallback?.onFailure("", "")
    }

    fun showVideoChainFrom(
        activity: Activity,
        advertisementOrder: String,
        adPlatformProvidersFromAllAds: List<AdController<in AdCallback>>,
        awardType: String,
        i: Int = 0,
        mCallback: AdCallback?
    ) {
        if (adPlatformProvidersFromAllAds.size > i) {
            val adPlatformProvider = adPlatformProvidersFromAllAds[i]
            // Stop the chain once this award type is flagged in the manager's state
            if (AwardHandleManager.adLoadedState.containsKey(awardType) && AwardHandleManager.adLoadedState[awardType] == true) {
                notifyAdFailedOnUi(activity, adPlatformProvider, awardType, advertisementOrder, mCallback)
            } else {
                AwardLogger.logAwardOpen(i, adPlatformProvidersFromAllAds.size, adPlatformProvider)
                adPlatformProvider.show(object : AdCallback() {
                    override fun onClick() {
                        AwardLogger.logAwardClick(i, adPlatformProvidersFromAllAds.size, adPlatformProvider)
                        mCallback?.onClick()
                    }

                    // The adPlatform argument goes to the click report, while the caller's onClose
                    // gets the controller's own adPlatform.
                    override fun onClose(isAward: Boolean, adPlatform: String) {
                        AdClickReporter().reportAdClick(adPlatform)
                        AwardLogger.logAwardClose(i, adPlatformProvidersFromAllAds.size, adPlatformProvider)
                        mCallback?.onClose(isAward, adPlatformProvider.adPlatform)
                    }

                    override fun onFailure(code: String?, errMsg: String?) {
                        AwardLogger.logAwardError(i, adPlatformProvidersFromAllAds.size, adPlatformProvider, code, errMsg)
                        // The flag is read again on failure, so a value set after the show began
                        // still stops the chain instead of trying index i + 1.
                        if (AwardHandleManager.adLoadedState.containsKey(awardType) && AwardHandleManager.adLoadedState[awardType] == true) {
                            notifyAdFailedOnUi(activity, adPlatformProvider, awardType, advertisementOrder, mCallback)
                        } else {
                            showVideoChainFrom(activity, advertisementOrder, adPlatformProvidersFromAllAds, awardType, i + 1, mCallback)
                        }
                    }

                    override fun onDismiss() {
                        mCallback?.onDismiss()
                    }
                })
            }
        } else {
            // Running out of controllers reports a failure here, not onNoAd as the other chain
            // loaders do.
            notifyAdFailedOnUi(activity, null, awardType, advertisementOrder, mCallback)
        }
    }

    fun notifyAdFailedOnUi(
        activity: Activity,
        adPlatformProvider: AdController<in AdCallback>?,
        awardType: String,
        advertisementOrder: String,
        mCallback: AdCallback?
    ) {
        // When the activity is not a live FragmentActivity nothing is sent, so mCallback gets no
        // final event.
        if (activity is FragmentActivity && !activity.isFinishing) {
            activity.runOnUiThread {
                notifyAdFailed(activity, mCallback, awardType, adPlatformProvider, advertisementOrder)
            }
        }
    }

    fun showVideoAd(activity: Activity, awardType: String, customData: String, mCallback: AdCallback?) {
        AnalyticsHelper.trackEvent(activity, "click_ad_request_count")
        // The list depends only on customData; awardType is used for logging and for the
        // adLoadedState check.
        val adPlatformProvidersFromAllAds = buildVideoAdList(activity, customData)
        AwardLogger.logAwardRequest(adPlatformProvidersFromAllAds, awardType)
        showVideoChainFrom(activity, "", adPlatformProvidersFromAllAds, awardType, 0, mCallback)
    }

    // Builds the list from a single fixed reward video slot
    fun buildVideoAdList(activity: Activity, customData: String): MutableList<AdController<AdCallback2>> {
        val adPlatformProvidersFromAllAds = mutableListOf<AdController<AdCallback2>>()
        val posId = "YOUR_REWARD_POS_ID"

        if ("YOUR_REWARD_POS_ID".isNotEmpty()) {
            // Always requests from the "zj" provider with award type "video_1" and the user id, so
            // the list holds at most one controller.
            AwardHandleManager.getAdPlatformProvider("zj")
                .requestRewardAd(activity, "video_1", "zj", posId, AppUtils.getUserId(), customData)
                ?.let { adPlatformProvidersFromAllAds.add(it) }
        }
        return adPlatformProvidersFromAllAds
    }

    fun buildConfiguredAdList(
        activity: Activity,
        awardType: String,
        customData: String
    ): MutableList<AdController<AdCallback2>> {
        val adPlatformProvidersFromAllAds = mutableListOf<AdController<AdCallback2>>()
        // Unlike the other builders, entries are not null-filtered here. Entries with an empty
        // posId and controllers returned as null are still skipped.
        AwardHandleManager.adSwitchConfigMap[awardType]?.let { explorerBeanList ->
            explorerBeanList.forEach { it ->
                if (it.posId.isNotEmpty()) {
                    AwardHandleManager.getAdPlatformProvider(it.adPlatform)
                        .requestRewardAd(activity, it.awardType, it.adPlatform, it.posId, AppUtils.getUserId(), customData)
                        ?.let { adPlatformProvidersFromAllAds.add(it) }
                }
            }
        }
        return adPlatformProvidersFromAllAds
    }

    /**
     * Router result handler that grants the reward only when the extra is explicitly true. It
     * passes the controller's platform, or an empty string when the controller is null. On any
     * other result, and on error, it hides the loading indicator.
     */
    class AdResultListener(
        private val callback: AdCallback?,
        private val controller: AdController<in AdCallback>?,
        private val activity: Activity?
    ) : ActivityResultCallback {
        override fun onResult(data: Intent?) {
            val result = data?.getBooleanExtra("look_image_text_activity_result", false) == true
            if (result) {
                callback?.onClose(true, controller?.adPlatform ?: "")
            } else {
                (activity as? BaseActivity)?.hideLoadingForAd()
            }
        }

        override fun onError() {
            (activity as? BaseActivity)?.hideLoadingForAd()
        }
    }
}
