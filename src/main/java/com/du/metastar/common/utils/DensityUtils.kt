package com.du.metastar.common.utils

import android.content.Context

object DensityUtils {
    /** [dp] in pixels for the display of [context] (density 1 without one), rounded. */
    fun dpToPx(context: Context?, dp: Float): Int {
        val density = context?.resources?.displayMetrics?.density ?: 1f
        return (dp * density + 0.5f).toInt()
    }
}
