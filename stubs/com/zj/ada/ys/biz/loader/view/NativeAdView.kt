// Stand-in for com.zj.ada.ys.biz.loader.view.NativeAdView of the ad SDK repackaged under com.zj.ada (not in the
// tree, not served by any registry): the views of an image-text ad that the SDK fills.
package com.zj.ada.ys.biz.loader.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

interface NativeAdView {
    fun getRootView(): View
    fun getImageViews(): List<ImageView>
    fun getAdContainer(): ViewGroup?
    fun getCloseButton(): ImageView
    fun getTitleView(): TextView
    fun getSubTitleView(): TextView? = null
    fun getLogoView(): TextView? = null
    fun release()
}
