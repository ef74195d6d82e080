/*
 * Wraps an inflated horizontal image-and-text layout as a NativeAdView, exposing its image,
 * container, close button, title and subtitle views for other code to fill, and clearing Glide's
 * request on the image view in release.
 */
package com.zj.ada

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zj.ada.ys.R
import com.zj.ada.ys.biz.loader.view.NativeAdView

internal class HorizontalImageTextAdView(private val activity: Context) : NativeAdView {

    /**
     * With no parent and attachToRoot false, layout params from a parent are not applied; whoever
     * adds rootView to a container supplies them.
     */
    private val rootView: View =
        LayoutInflater.from(activity).inflate(R.layout.zjadc_image_text_horizontal_ad_view, null, false)
    private val adContainer: ViewGroup = rootView.findViewById(R.id.ad_container)
    private val adImage: ImageView = rootView.findViewById(R.id.ad_image)

    /**
     * Property initializers and this block run in declaration order, so rootView already holds the
     * inflated layout here.
     */
    init {
        // The label view is looked up but not kept.
        val adLabel: TextView = rootView.findViewById(R.id.ad_label)
    }

    private val closeButton: ImageView = rootView.findViewById(R.id.ad_close)
    private val titleView: TextView = rootView.findViewById(R.id.ad_title)
    private val subTitleView: TextView = rootView.findViewById(R.id.ad_sub_title)

    override fun getRootView(): View {
        return rootView
    }

    override fun getImageViews(): List<ImageView> {
        // Builds a new single-element list on each call, so callers cannot change the view's own
        // state through it.
        return arrayListOf(adImage)
    }

    override fun getAdContainer(): ViewGroup? {
        return adContainer
    }

    override fun getCloseButton(): ImageView {
        return closeButton
    }

    override fun getTitleView(): TextView {
        return titleView
    }

    override fun getSubTitleView(): TextView {
        return subTitleView
    }

    override fun release() {
        // Any failure, including one from Glide.with, is printed instead of thrown, so release
        // never fails for its caller.
        try {
            val glide = Glide.with(activity)
            glide.clear(adImage)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
