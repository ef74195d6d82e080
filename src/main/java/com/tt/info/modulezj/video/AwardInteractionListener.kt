/*
 * Forwards rewarded-ad events from the ZJ SDK to the callback stored on AwardZjHelper and keeps
 * that helper's shared state in step. The reward flag set on verify is reported at close. onShow
 * and onError are forwarded only while isError() is false, and both events set the flag
 * afterwards.
 */
package com.tt.info.modulezj.video

import android.util.Log
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener

class AwardInteractionListener(private val helper: AwardZjHelper) : ZJRewardedAdInteractionListener {
    override fun onRewardedAdClose() {
        Log.d("AwardZjHelper", "onRewardedAdClose")
        helper.mCallback?.onClose(helper.mIsAward, helper.mAdPlatform)
        // Clearing the callback after close stops any later events from this ad from reaching the
        // caller.
        helper.mCallback = null
    }

    override fun onRewardedAdShow() {
        Log.d("AwardZjHelper", "onRewardedAdShow")
        if (!helper.isError()) {
            // mLoadStatus goes back to "unload" once the ad is on screen.
            helper.mLoadStatus = "unload"
            helper.mCallback?.onShow()
        }
        helper.setError(true)
    }

    override fun onRewardedAdClick() {
        Log.d("AwardZjHelper", "onRewardedAdClick")
        helper.mCallback?.onClick()
    }

    override fun onRewardVerify(tradeId: String) {
        Log.d("AwardZjHelper", "onRewardVerify tradeId=$tradeId")
        // Set before onReward, so the close event that follows reports the reward.
        helper.mIsAward = true
        helper.mCallback?.onReward()
    }

    override fun onRewardedAdShowError(code: Int, msg: String) {
        Log.d("AwardZjHelper", "onRewardedAdShowError: $code - $msg")
        if (!helper.isError()) {
            helper.mCallback?.onError(code.toString(), msg)
        }
        helper.setError(true)
    }
}
