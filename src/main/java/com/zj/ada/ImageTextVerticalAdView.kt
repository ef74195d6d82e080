/*
 * Native ad view for a vertical image-and-text layout. It inflates a single layout and exposes its
 * image, title, close button and container through the NativeAdView getters. release() clears any
 * Glide load on the image.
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
import java.util.ArrayList

internal class ImageTextVerticalAdView(val context: Context) : NativeAdView {

    /**
     * Inflated with no parent and attachToRoot false, so the caller must add getRootView() to a
     * container itself.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.zjadc_image_text_vertical_ad_view, null, false)
    private val adContainer: ViewGroup = rootView.findViewById(R.id.ad_container)
    val adImage: ImageView = rootView.findViewById(R.id.ad_image)

    init {
        rootView.findViewById<TextView>(R.id.ad_label)
    }

    val adCloseButton: ImageView = rootView.findViewById(R.id.ad_close)
    val adTitle: TextView = rootView.findViewById(R.id.ad_title)
    override fun getRootView(): View {
        return rootView
    }

    /**
     * A new one-element list is built on each call, so callers may change it without affecting the
     * view.
     */
    override fun getImageViews(): List<ImageView> {
        val list = ArrayList<ImageView>()
        list.add(adImage)
        return list
    }

    override fun getCloseButton(): ImageView {
        return adCloseButton
    }

    override fun getAdContainer(): ViewGroup? {
        return adContainer
    }

    /**
     * This layout reports no logo view.
     */
    override fun getLogoView(): TextView? {
        return null
    }

    override fun getTitleView(): TextView {
        return adTitle
    }

    override fun release() {
        // Errors from Glide, such as those raised for a destroyed activity context, are printed
        // and swallowed so release() does not throw.
        try {
            Glide.with(context).clear(adImage)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
