/*
 * Rewarded-video helper that loads and shows in one step. show() stores the callback and requests
 * a ZJ rewarded ad for the position, user id and custom data. On load it displays the ad with an
 * AwardInteractionListener, which reads and writes mCallback, mIsAward, mLoadStatus and the error
 * flag on this helper. load() makes no SDK request: it only clears the error flag, logs, and
 * resets mShowAfterLoad.
 */
package com.tt.info.modulezj.video

import android.app.Activity
import android.util.Log
import app.zennedex.ZjAdProvider
import com.ad.inter.video.BaseAwardHelper
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener
import callback.AdCallback2

class AwardZjHelper(
    private val mActivity: Activity,
    private var mAwardType: String,
    val mAdPlatform: String,
    private val mPosId: String,
    private val mUserId: String,
    private var mCustomData: String
) : BaseAwardHelper(mActivity, mAwardType, mAdPlatform, mPosId) {

    override fun load() {
        setError(false)
        Log.d(
            "",
            "hashCode: ${this.hashCode()}, posId: $mPosId, loadStatus: $mLoadStatus" +
                    " , customData:$mCustomData, userId:$mUserId"
        )
        if (!mShowAfterLoad) {
            Log.d(TAG, "开始预加载: $adPlatform, \n$mAwardType")
        }
        mShowAfterLoad = false
    }

    override fun show(listener: AdCallback2?) {
        // Clearing the error flag here lets the first error or show event of this attempt through
        // to the callback.
        setError(false)
        mCallback = listener
        if (!ZjAdProvider.ready) {
            // When ZjAdProvider.ready is false, nothing is requested and the callback gets code
            // 1000 at once.
            listener?.onError("1000", "未初始化")
        } else {
            Log.d("AwardZjHelper", "show posId=$mPosId userId=$mUserId")
            ZJRewardedAd.loadAd(
                mActivity,
                mPosId,
                mUserId,
                mCustomData,
                true,
                object : ZJRewardedAdLoadListener {
                    override fun onAdLoaded(rewardedAd: ZJRewardedAd) {
                        Log.d("AwardZjHelper", "onAdLoaded")
                        // onLoaded fires before the interaction listener is attached and the ad is
                        // shown.
                        mCallback?.onLoaded()
                        rewardedAd.setAdInteractionListener(AwardInteractionListener(this@AwardZjHelper))
                        rewardedAd.show(mActivity)
                    }

                    override fun onError(code: Int, msg: String) {
                        Log.d("AwardZjHelper", "onError: $code - $msg")
                        // Load errors share the error flag with the listener, so only the first
                        // failure since show() reaches the callback.
                        if (!isError()) {
                            mCallback?.onError(code.toString(), msg)
                        }
                        setError(true)
                    }
                })
        }
    }

}
