/*
 * Adapts ad events for the wrapped callback. A rewarded close becomes onAdRewarded and an error
 * becomes onAdFailed, both posted to the UI thread, while dismiss and show are forwarded on the
 * calling thread. Unlike ActivityAwardCallback, it does not override onAdFinished. With a null
 * activity, the posted events are dropped.
 */
package com.teldenia.ad

import android.app.Activity
import callback.AdCallback
import com.umeng.umcrash.UMCrash
import app.util.AppUtils

internal class ActivityAwardForwardCallback(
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

    override fun onAdClose(isAward: Boolean, adPlatform: String) {
        activity?.runOnUiThread {
            notifyAwardSuccess(isAward, callback, adPlatform)
        }
    }

    /**
     * Only the post itself sits inside the try; an exception is logged with the user id and not
     * rethrown.
     */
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
    }
}
