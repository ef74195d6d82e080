package com.teldenia.ad

import android.app.Activity
import callback.AdCallback
import com.umeng.umcrash.UMCrash
import app.util.AppUtils

/**
 * Renames events for the wrapped callback. A rewarded close becomes onAdRewarded, an error becomes
 * onAdFailed, and onAdFinished is passed on. These are posted to the UI thread, while dismiss and
 * show (the caller reveals its container on it) are forwarded on the calling thread. With a null
 * activity, the posted events are dropped.
 */
internal class ActivityAwardCallback(
    private val activity: Activity?,
    private val callback: AdCallback?
) : AdCallback() {
    override fun onAdDismissed() {
        super.onAdDismissed()
        callback?.onAdDismissed()
    }

    override fun onAdShow() {
        callback?.onAdShow()
    }

    override fun onAdFinished() {
        super.onAdFinished()
        activity?.runOnUiThread {
            notifyAwardClose(callback)
        }
    }

    override fun onAdClose(isAward: Boolean, adPlatform: String) {
        activity?.runOnUiThread {
            notifyAwardSuccess(isAward, callback, adPlatform)
        }
    }

    override fun onAdError(code: String?, errMsg: String?) {
        try {
            activity?.runOnUiThread {
                notifyAwardError(callback, code, errMsg)
            }
        } catch (e: Exception) {
            UMCrash.generateCustomLog(e, "ARoutTaskAdProvider awardError userId: ${AppUtils.getUserId()}")
            e.printStackTrace()
        }
    }

    companion object {
        private fun notifyAwardSuccess(isAward: Boolean, callback: AdCallback?, adPlatform: String) {
            if (!isAward) return
            callback?.onAdRewarded(isAward, adPlatform)
        }

        private fun notifyAwardError(callback: AdCallback?, code: String?, errMsg: String?) {
            callback?.onAdFailed(code, errMsg)
        }

        private fun notifyAwardClose(callback: AdCallback?) {
            callback?.onAdFinished()
        }
    }
}
