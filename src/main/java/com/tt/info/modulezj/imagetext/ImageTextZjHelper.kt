package com.tt.info.modulezj.imagetext

import android.app.Activity
import android.view.ViewGroup
import callback.AdCallback2
import com.ad.inter.video.BaseAwardHelper

/**
 * Both overrides are empty, so show never calls the listener.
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

    }

}
