/*
 * Shows an image-text ad by handing the position id and the container to ZjAdProvider, with this
 * helper as the event target.
 */
package com.tt.info.modulezj.imagetext

import android.app.Activity
import android.view.ViewGroup
import callback.AdCallback2
import com.ad.inter.video.BaseAwardHelper
import app.zennedex.ZjAdProvider

/**
 * show loads a native express ad into the container, as BannerZJHelper does; load is empty.
 */
class ImageTextZjHelper(
    private val mActivity: Activity,
    private val mShowAdContain: ViewGroup,
    private var mAwardType: String,
    private val mAdPlatform: String,
    private val mPosId: String
) : BaseAwardHelper(mActivity, mAwardType, mAdPlatform, mPosId) {

    override fun load() {
    }

    override fun show(listener: AdCallback2?) {
        // Stored first so that both the not-ready error and later provider events reach this
        // listener.
        mCallback = listener
        // When the provider is not ready, code "1000" is reported and no load starts.
        if (!ZjAdProvider.ready) {
            mCallback?.onAdError("1000", "未初始化")
        } else {
            ZjAdProvider.loadExpressAd(mActivity, mPosId, mShowAdContain, this)
        }
    }

}
