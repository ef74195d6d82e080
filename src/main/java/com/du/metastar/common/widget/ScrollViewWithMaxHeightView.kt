package com.du.metastar.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.du.metastar.common.R
import util.DisplayUtils

/**
 *
 * <h2>Description</h2>
 * 可限制最大高度的 ScrollView
 *
 */
class ScrollViewWithMaxHeightView : ScrollView {

    /**
     * Integer math: a 1920 px screen gives 1920 / 3 * 2 = 1280.
     */
    var maxHeight: Int = DisplayUtils.getScreenHeight(context) / 3 * 2

    constructor(context: Context) : super(context)

    fun loadAttributes(context: Context, attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.ScrollViewWithMaxHeightView)
            .apply {
                // match_parent or wrap_content read as negative values, which turn the cap off.
                maxHeight = getLayoutDimension(
                    R.styleable.ScrollViewWithMaxHeightView_maxHeight,
                    maxHeight
                )
            }.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is narrowed to maxHeight: its limit or exact height stays when
        // smaller, and an exact height stays exact. A value of zero or less leaves measuring
        // unchanged.
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        if (maxHeight > 0)
            super.onMeasure(
                widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    if (mode == MeasureSpec.UNSPECIFIED) maxHeight else minOf(maxHeight, MeasureSpec.getSize(heightMeasureSpec)),
                    if (mode == MeasureSpec.EXACTLY) MeasureSpec.EXACTLY else MeasureSpec.AT_MOST
                )
            )
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        loadAttributes(context, attrs)
    }

    constructor(
        context: Context, attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        loadAttributes(context, attrs)
    }
}
