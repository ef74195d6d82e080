// Stand-ins for com.zj.ada.ys.res.AdResourceDisplay and AdVideoLoadListener of the ad SDK repackaged under
// com.zj.ada (not in the tree, not served by any registry): a video ad's player (VideoResourcePlayer implements it)
// and the listener of its load and playback.
package com.zj.ada.ys.res

import android.view.View
import java.io.File

interface AdResourceDisplay {
    val currentPosition: Int
    val duration: Int
    val videoView: View
    fun changeVolume(): Boolean
    fun setVideoMute(mute: Boolean)
    fun show(file: File, playWhenReady: Boolean)
    fun getVideoWidth(): Int
    fun getVideoHeight(): Int
    fun getVideoTotalTime(): Int
    fun play()
    fun pause()
    fun release()
}

interface AdVideoLoadListener {
    fun onVideoLoadSuccess(display: AdResourceDisplay, width: Int, height: Int)
    fun onVideoLoadFail(code: Int, message: String)
    fun onAdVideoPlayStart(display: AdResourceDisplay)
    fun onAdVideoPlayFail(code: Int, message: String)
    fun onAdVideoPlayEnd(display: AdResourceDisplay)
}
