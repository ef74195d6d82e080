package com.tt.info.modulezj.banner

import android.app.Activity
import android.view.ViewGroup
import callback.AdCallback2
import com.ad.inter.video.BaseAwardHelper
import app.zennedex.ZjAdProvider

/**
 * show signals an error for an unready provider; a ready provider loads a native express ad into
 * the container and reports its events.
 */
class BannerZJHelper(
    private val mActivity: Activity,
    private val mShowAdContain: ViewGroup,
    private var mAwardType: String,
    private val mAdPlatform: String,
    private val mPosId: String
) : BaseAwardHelper(mActivity, mAwardType, mAdPlatform, mPosId) {

    override fun load() {

    }

    override fun show(listener: AdCallback2?) {
        mCallback = listener
        // Error code "1000" is passed as a string, as the listener expects.
        if (!ZjAdProvider.ready) {
            mCallback?.onAdError("1000", "未初始化")
        } else {
            ZjAdProvider.loadExpressAd(mActivity, mPosId, mShowAdContain, this)
        }

    }
}
