/*
 * Posts an empty action to the UI thread when given a live FragmentActivity; mCallback is never
 * invoked, so callers get no ad events.
 */
package com.teldenia.ad.adhelper

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import callback.AdCallback

object NoopAdHelper {

    fun launchNoop(activity: Activity?, awardType: String, mCallback: AdCallback?) {
        if (activity is FragmentActivity && !activity.isFinishing) {
            activity.runOnUiThread { doNothing() }
        }
    }

    fun doNothing() {
    }
}
