package compat

import android.os.Build

/** Platform checks for code taken from Matisse (its internal Platform.hasICS()). */
object PlatformSupport {
    /** Whether the title can fade in through View.animate(). */
    @JvmStatic
    fun canAnimate(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
}
