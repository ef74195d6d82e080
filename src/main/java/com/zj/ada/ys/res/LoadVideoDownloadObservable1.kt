/*
 * Resolves the video file for an AdvertisementInfo through AdResourceLoader.getVideoFile, passing
 * along the optional download listener and the message buffer, and wraps the outcome in an
 * AdObservable.
 */
package com.zj.ada.ys.res

import com.zj.ada.ys.data.model.AdvertisementInfo
import com.zj.ada.ys.rx.AdObservable
import java.io.File
import java.io.FileNotFoundException
import java.lang.StringBuffer

class LoadVideoDownloadObservable1(
    private val resourceLoader: AdResourceLoader,
    private val advertisementInfo: AdvertisementInfo,
    private val adVideoDownloadListener: AdVideoDownloadListener?,
    private val msg: StringBuffer
) : () -> AdObservable<File> {
    override fun invoke(): AdObservable<File> {
        return try {
            val videoFile = resourceLoader.getVideoFile(advertisementInfo, adVideoDownloadListener, msg)
            if (null != videoFile) {
                AdObservable.just(videoFile)
            } else {
                // A null file means no video was obtained; it is reported as FileNotFoundException
                // so subscribers see a single error path.
                AdObservable.error(FileNotFoundException())
            }
        } catch (t: Throwable) {
            AdObservable.error(t)
        }
    }
}
