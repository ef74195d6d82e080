/*
 * Gives the screen height in pixels from the context's display metrics.
 */
package util

import android.content.Context

object DisplayUtils {
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
