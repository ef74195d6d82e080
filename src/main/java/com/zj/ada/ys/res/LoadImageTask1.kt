/*
 * Runs loadResourceTarget on a given ImageTarget and stores any Throwable in the target's error
 * field instead of letting it propagate to the caller.
 */
package com.zj.ada.ys.res

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.zj.ada.ImageTarget

class LoadImageTask1(private val resourceLoader: AdResourceLoader, private val context: Context) : (ImageTarget<ImageView, Drawable>) -> Unit {
    override fun invoke(it: ImageTarget<ImageView, Drawable>) {
        try {
            resourceLoader.loadResourceTarget(context, it)
        } catch (t: Throwable) {
            it.error = t
        }
    }
}
