/*
 * Success callback that hands a loaded video File, with the view and show parameters, to
 * EzvizAdResourceLoader.playVideo.
 */
package com.zj.ada.ys.res

import android.view.TextureView
import com.zj.ada.CustomAdShower
import java.io.File

class LoadVideo1(private val videoView: TextureView, private val param: CustomAdShower) : (File) -> Unit {
    override fun invoke(it: File) {
        EzvizAdResourceLoader.playVideo(videoView, it, param)
    }
}
