/*
 * Opens the event page through the app router and turns its result into ad callbacks.
 * launchEventPage checks for a live FragmentActivity and posts openEventPage to the UI thread. The
 * router callback then either reports a completed reward through onClose or hides the activity's
 * ad loading indicator.
 */
package com.teldenia.ad.adhelper

import app.activityresult.ActivityResultCallback
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import callback.AdCallback
import com.du.metastar.common.base.BaseActivity
import app.util.AppUtils

object AdEventPageHelper {

    fun launchEventPage(activity: Activity?, awardType: String, mCallback: AdCallback?) {
        if (activity is FragmentActivity && !activity.isFinishing) {
            activity.runOnUiThread { openEventPage(awardType, activity, mCallback) }
        }
    }

    fun openEventPage(awardType: String, activity: Activity?, mCallback: AdCallback?) {
        val bundle = Bundle()
        bundle.putString("awardTypeImageText", awardType)
        // activity is cast to FragmentActivity without a check, so direct callers must pass one;
        // launchEventPage ensures this.
        AppUtils.navigateRouterWithCallback(/* url = */ "/ad/EventPageActivity", /* activity = */ activity as FragmentActivity, /* bundle = */ bundle, /* callback = */ object : ActivityResultCallback {
            override fun onResult(data: Intent?) {
                // The event page reports whether the user finished viewing it
                val result = data?.getBooleanExtra("look_image_text_activity_result", false) == true
                // A missing intent or a missing extra counts as false, so only an explicit true
                // grants the reward.
                if (result) {
                    mCallback?.onClose(true, "")
                } else {
                    (activity as? BaseActivity)?.hideLoadingForAd()
                }
            }

            override fun onError() {
                (activity as? BaseActivity)?.hideLoadingForAd()
            }
        })
    }
}
