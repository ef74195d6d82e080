/*
 * Resolves a video File by URL through AdResourceLoader.getVideoFile. A null result becomes
 * FileNotFoundException and any thrown Throwable becomes AdObservable.error, so no failure escapes
 * invoke.
 */
package com.zj.ada.ys.res

import com.zj.ada.ys.rx.AdObservable
import java.io.File
import java.io.FileNotFoundException
import java.lang.StringBuffer

class LoadVideoObservable1(
    private val resourceLoader: AdResourceLoader,
    private val url: String,
    private val msg: StringBuffer
) : () -> AdObservable<File> {
    override fun invoke(): AdObservable<File> {
        return try {
            val videoFile = resourceLoader.getVideoFile(url, msg)
            if (null != videoFile) {
                AdObservable.just(videoFile)
            } else {
                AdObservable.error(FileNotFoundException())
            }
        } catch (t: Throwable) {
            AdObservable.error(t)
        }
    }
}
