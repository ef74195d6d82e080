/*
 * Error callback that hands a Throwable, with the view and message buffer, to
 * EzvizAdResourceLoader.reportVideoError.
 */
package com.zj.ada.ys.res

import android.view.TextureView
import java.lang.StringBuffer

class LoadVideo2(private val videoView: TextureView, private val msg: StringBuffer) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        EzvizAdResourceLoader.reportVideoError(videoView, msg, it)
    }
}
