/*
 * Turns ad results for a custom-data reward request into AdAwardCallback calls and clears the
 * host's ad loading view. On close, it records an analytics event. Then, on the UI thread, it
 * hides loading and reports onAwardReceived only when the close was rewarded. On error, it records
 * a no-ad event with the user and device ids. Then, on the UI thread, it optionally shows a toast,
 * reports onFail and hides loading.
 */
package com.teldenia.ad

import app.ad.widget.AnalyticsHelper
import android.app.Activity
import callback.AdCallback
import com.du.metastar.common.base.BaseActivity
import com.du.metastar.common.bean.AdAwardInfo
import com.du.metastar.common.utils.DeviceIdUtils
import com.module.ui.R
import com.umeng.analytics.MobclickAgent
import com.umeng.umcrash.UMCrash
import app.ads.AdAwardCallback
import app.util.AppUtils

internal class AwardResultCallback(
    private val activity: Activity,
    private val customData: String,
    private val adResultCallback: AdAwardCallback?,
    private val showToast: Boolean,
) : AdCallback() {
    override fun onAdClose(isAward: Boolean, adPlatform: String) {
        AnalyticsHelper.trackEvent(activity, "award_video_ad_close")
        activity.runOnUiThread {
            finishAwardCallback(activity, isAward, customData, adPlatform, adResultCallback)
        }
    }

    override fun onAdError(code: String?, errMsg: String?) {
        try {
            val map: MutableMap<String, String> = HashMap()
            map["用户ID"] = AppUtils.getUserId()
            val deviceId: String = DeviceIdUtils.getDeviceId()
            map["设备ID"] = deviceId
            MobclickAgent.onEvent(activity, "no_ad_show_count", map)
            activity.runOnUiThread {
                notifyAwardFailure(showToast, adResultCallback, code, errMsg)
            }
        } catch (e: Exception) {
            UMCrash.generateCustomLog(e, "ARoutTaskAdProvider awardError userId: ${AppUtils.getUserId()}")
            e.printStackTrace()
        }
        // Hiding the loading view sits outside the try, so it is posted even if the analytics
        // event or the device id lookup throws and the failure report is skipped.
        activity.runOnUiThread {
            hideAdLoading(activity)
        }
    }

    companion object {
        private fun finishAwardCallback(
            activity: Activity?,
            isAward: Boolean,
            customData: String,
            adPlatform: String,
            adResultCallback: AdAwardCallback?
        ) {
            if (activity is BaseActivity) {
                activity.hideLoadingForAd()
            }
            // An unrewarded close still hides loading above but reports nothing to the caller.
            if (!isAward) return

            val awardInfo = AdAwardInfo()
            awardInfo.customData = customData
            awardInfo.adPlatform = adPlatform

            adResultCallback?.onAwardReceived(awardInfo)
        }

        /**
         * showToast only controls the toast; onFail is reported either way.
         */
        private fun notifyAwardFailure(showToast: Boolean, adResultCallback: AdAwardCallback?, code: String?, errMsg: String?) {
            if (showToast) {
                AppUtils.showToast(
                    AppUtils.getStringById(
                        R.string.module_ad_no_nothing
                    )
                )
            }
            adResultCallback?.onFail(code, errMsg)
        }

        private fun hideAdLoading(activity: Activity?) {
            if (activity is BaseActivity) {
                activity.hideLoadingForAd()
            }
        }
    }
}
