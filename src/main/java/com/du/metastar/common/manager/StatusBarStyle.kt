package com.du.metastar.common.manager

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowInsetsControllerCompat

/** The status bar's colour and the colour of its icons. */
object StatusBarStyle {

    private const val DARK_BLUE = "#FF0B1A3C"

    /** A white bar with dark icons. */
    @JvmStatic
    fun setLightStatusBar(activity: Activity) {
        apply(activity, Color.WHITE, true)
    }

    /** A dark blue bar with light icons. */
    @JvmStatic
    fun setDarkBlueStatusBar(activity: Activity) {
        apply(activity, Color.parseColor(DARK_BLUE), false)
    }

    /** A transparent bar over the content, with dark icons when [darkFont] is true. */
    @JvmStatic
    fun setStatusBarDarkFont(activity: Activity, darkFont: Boolean) {
        apply(activity, Color.TRANSPARENT, darkFont)
    }

    /** For web pages: [darkMode] true gives dark icons on the page's own background. */
    @JvmStatic
    fun setDarkMode(activity: Activity?, darkMode: Boolean) {
        activity?.let { setStatusBarDarkFont(it, darkMode) }
    }

    private fun apply(activity: Activity, color: Int, darkIcons: Boolean) {
        val window = activity.window
        window.statusBarColor = color
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = darkIcons
    }
}
