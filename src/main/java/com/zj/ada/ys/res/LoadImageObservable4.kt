/*
 * Loads one ad image into an ImageTarget through AdResourceLoader.getDrawable and returns an
 * AdObservable holding either the target or the caught Throwable. Splash images also run at raised
 * thread priority and are pushed to the view at once through the EzvizAdResourceLoader handler.
 */
package com.zj.ada.ys.res

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Process
import android.widget.ImageView
import com.zj.ada.ImageTarget
import com.zj.ada.ys.ext.AdLogger
import com.zj.ada.ys.rx.AdObservable

class LoadImageObservable4(
    private val isSplashImage: Boolean,
    private val url: String,
    private val target: ImageTarget<ImageView, Drawable>,
    private val resourceLoader: AdResourceLoader,
    private val context: Context
) : () -> AdObservable<ImageTarget<ImageView, Drawable>> {
    override fun invoke(): AdObservable<ImageTarget<ImageView, Drawable>> {
        if (isSplashImage) {
            // Highest thread priority so the splash image is decoded as fast as possible
            Process.setThreadPriority(-20)
        }
        return try {
            AdLogger.log("EzvizAdResourceLoader, getDrawable url:${url}")
            target.drawable = resourceLoader.getDrawable(
                context,
                target.view,
                target.placeholder,
                url,
                target.width,
                target.height,
                isSplashImage
            )
            if (isSplashImage) {
                val img = target
                val showUrl = url
                // Front of the queue so the splash update runs before other pending messages. The
                // canceled check happens when the message runs, so a target canceled in between is
                // skipped.
                EzvizAdResourceLoader.handler.postAtFrontOfQueue {
                    if (!img.canceled) {
                        EzvizAdResourceLoader.updateTarget(img, showUrl)
                        AdLogger.log("EzvizAdResourceLoader, postAtFrontOfQueue ${showUrl}")
                    }
                }
            }
            AdObservable.just(target)
        } catch (t: Throwable) {
            // Catching Throwable means no failure escapes invoke; it only reaches the subscriber
            // as an error.
            AdObservable.error<ImageTarget<ImageView, Drawable>>(t)
        }
    }
}
