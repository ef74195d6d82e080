/*
 * Fetches an ad image as a Bitmap sized to width and height, passing cacheData through to
 * AdResourceLoader.getBitmap, and returns the result wrapped in an AdObservable.
 */
package com.zj.ada.ys.res

import android.content.Context
import android.graphics.Bitmap
import com.zj.ada.MessageDialog
import com.zj.ada.StringBuilderHelper
import com.zj.ada.ys.data.cache.EzvizAdCacheData
import com.zj.ada.ys.rx.AdObservable

class LoadImageObservable5(
    private val imageUrl: String,
    private val resourceLoader: AdResourceLoader,
    private val context: Context,
    private val width: Int,
    private val height: Int,
    private val cacheData: EzvizAdCacheData<String>
) : () -> AdObservable<Bitmap?> {
    override fun invoke(): AdObservable<Bitmap?> {
        MessageDialog.log(StringBuilderHelper.create("EzvizAdResourceLoader, getBitmap url:"), imageUrl)
        return try {
            // A null bitmap is still wrapped by just rather than treated as an error; only a
            // thrown Throwable becomes AdObservable.error.
            AdObservable.just(
                resourceLoader.getBitmap(
                    context,
                    imageUrl,
                    width,
                    height,
                    cacheData
                )
            )
        } catch (t: Throwable) {
            AdObservable.error<Bitmap?>(t)
        }
    }
}
