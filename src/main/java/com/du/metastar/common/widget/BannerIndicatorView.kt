/*
 * Draws a row of image-view dots for a banner, with one selected and the rest normal. The selected
 * and normal styles each have their own size and background drawable. Sizes, margin and drawables
 * come from styled attributes read in init. setIndicatorCount rebuilds the dots with the first one
 * selected, and updateSelection later restyles every child for a given position.
 */
package com.du.metastar.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.du.metastar.common.R

class BannerIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    @DrawableRes
    private var selectColorResId: Int = 0

    @DrawableRes
    private var normalColorResId: Int = 0
    private var indicatorCount: Int = 0
    private var selectWidth = 0f
    private var selectHeight = 0f
    private var normalWidth = 0f
    private var normalHeight = 0f
    /**
     * The default of 10 is overwritten when init runs readStyleAttributes, which falls back to 0
     * if the attribute is unset.
     */
    private var indicatorMargin = 10f

    /**
     * Each child gets new layout params rather than edited ones. A position outside 0 until
     * childCount leaves all dots normal. Every child is cast to AppCompatImageView, which is the
     * only type createIndicators adds.
     */
    fun updateSelection(position: Int) {
        val count = childCount
        for (index in 0 until count) {
            val view = getChildAt(index) as AppCompatImageView
            val width = if (index == position) selectWidth else normalWidth
            val height = if (index == position) selectHeight else normalHeight
            val params = LayoutParams(width.toInt(), height.toInt())
            // Only dots after the first get a left margin, so spacing sits between dots. For
            // example, three dots with a 10px margin span selectWidth + 2*normalWidth + 20.
            params.leftMargin = if (index == 0) 0 else indicatorMargin.toInt()
            view.layoutParams = params
            view.setBackgroundResource(if (index == position) selectColorResId else normalColorResId)
        }
    }

    fun createIndicators(context: Context) {
        // Clearing first keeps repeated calls from stacking dots. A count of zero or less leaves
        // the view empty.
        removeAllViews()
        var index = 0
        while (index < indicatorCount) {
            val imageView = AppCompatImageView(context)
            val width = if (index == 0) selectWidth else normalWidth
            val height = if (index == 0) selectHeight else normalHeight
            val params = LayoutParams(width.toInt(), height.toInt())
            params.leftMargin = if (index == 0) 0 else indicatorMargin.toInt()
            imageView.layoutParams = params
            imageView.setBackgroundResource(if (index == 0) selectColorResId else normalColorResId)
            addView(imageView)
            index++
        }
    }

    /**
     * Dots take the sizes read at init. Each call resets the selection back to index 0.
     */
    fun setIndicatorCount(indicatorCount: Int) {
        this.indicatorCount = indicatorCount
        createIndicators(context)
    }

    fun readStyleAttributes(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.BannerIndicatorView)
        selectWidth = array.getDimension(R.styleable.BannerIndicatorView_indicator_select_width, 0f)
        selectHeight =
            array.getDimension(R.styleable.BannerIndicatorView_indicator_select_height, 0f)
        normalWidth = array.getDimension(R.styleable.BannerIndicatorView_indicator_normal_width, 0f)
        normalHeight =
            array.getDimension(R.styleable.BannerIndicatorView_indicator_normal_height, 0f)
        indicatorMargin =
            array.getDimension(R.styleable.BannerIndicatorView_indicator_margins, 0f)
        // Unset colors fall back to built-in drawables, while unset sizes fall back to 0, which
        // gives dots with zero size.
        selectColorResId = array.getResourceId(
            R.styleable.BannerIndicatorView_indicator_select_color,
            R.drawable.app_card_bg_222
        )
        normalColorResId = array.getResourceId(
            R.styleable.BannerIndicatorView_indicator_normal_color,
            R.drawable.app_card_bg_fff
        )
        array.recycle()
    }

    init {
        readStyleAttributes(context, attrs)
    }
}
