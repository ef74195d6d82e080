/*
 * Tracks one position in the splash fallback list shown by ARoutTaskAdProvider. A close is logged
 * with the index, list size and controller, then passed on; a shown event is passed on directly.
 * An error is logged but does not reach the caller. It shows the controller at index + 1 through
 * dispatchShowAd, so the caller sees onAdError only after the last entry fails.
 */
package com.teldenia.ad

import android.app.Activity
import android.view.ViewGroup
import app.ad.award.AwardLogger
import callback.AdCallback
import callback.AdCallback2
import app.ad.base.AdController

internal class IndexedAdCallback(
    private val callback: AdCallback,
    private val index: Int,
    private val displayList: List<AdController<AdCallback2>>,
    private val currentAd: AdController<AdCallback2>,
    private val provider: ARoutTaskAdProvider,
    private val activity: Activity,
    private val container: ViewGroup,
    private val awardType: String
) : AdCallback() {

    override fun onAdClose(isAward: Boolean, adPlatform: String?) {
        AwardLogger.logAwardClose(index, displayList.size, currentAd)
        callback.onAdClose(isAward, adPlatform)
    }

    override fun onAdError(code: String?, errMsg: String?) {
        AwardLogger.logAwardError(index, displayList.size, currentAd, code, errMsg)
        // Fall through to the next ad in the list.
        ARoutTaskAdProvider.dispatchShowAd(provider, activity, container, awardType, callback, displayList, index + 1)
    }

    override fun onAdShown() {
        callback.onAdShown()
    }
}
