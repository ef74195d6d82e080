/*
 * Plays a local ad video file into a TextureView with MediaPlayer, starting or pausing it as the
 * surface, the ViewPager page and on-screen visibility change. show prepares the player
 * synchronously and reports its dimensions to loadListener. Playback starts there or later through
 * play(), and play() needs both sourceReady and a visible view. Mute state lives in the shared
 * param. Once release() sets released, the playback, volume and surface methods return early.
 */
package com.zj.ada.ys.res

import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewTreeObserver
import androidx.viewpager.widget.ViewPager
import com.zj.ada.CacheUtil
import com.zj.ada.CustomAdShower
import com.zj.ada.StringBuilderHelper
import com.zj.ada.ys.ext.AdLogger
import java.io.File

class VideoResourcePlayer(
    pager: ViewPager?,
    private val textureView: TextureView,
    private val loadListener: AdVideoLoadListener?,
    private val param: CustomAdShower
) : AdResourceDisplay, TextureView.SurfaceTextureListener, ViewPager.OnPageChangeListener,
    MediaPlayer.OnCompletionListener {
    private val viewPager: ViewPager? = pager

    private val mediaPlayer = MediaPlayer()
    /**
     * Set by show before the data source is opened; play() does nothing until it is true.
     */
    var sourceReady = false
    /**
     * Keeps onAdVideoPlayStart to a single call, not one on every resume after a pause.
     */
    var playStarted = false
    /**
     * Page this player belongs to, taken from the pager's current item at construction; -1 when
     * there is no pager.
     */
    private var pageIndex = -1
    var videoFile: File? = null

    private val visibleRect = Rect()
    private val screenLocation = IntArray(2)
    private var videoWidth = 0
    private var videoHeight = 0

    var released = false
    private var cachedDuration = 0
    /**
     * Registered only when visibility tracking is on. It acts only while the pager shows this
     * player's page; without a pager both sides are -1, so it always acts. A view located at
     * screen position (0,0) counts as hidden even when it has a visible rect.
     */
    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            val hardWare = viewPager?.currentItem ?: -1
            if (hardWare != pageIndex) {
                return@OnGlobalLayoutListener
            }
            textureView.getLocationOnScreen(screenLocation)
            val visible = textureView.getGlobalVisibleRect(visibleRect)
                    && !(screenLocation[0] == 0 && screenLocation[1] == 0)
            AdLogger.log("VideoResourcePlayer, onGlobalLayout, visible:${visible}")
            if (visible) {
                play()
            } else {
                pause()
            }
        }

    init {
        mediaPlayer.isLooping = param.isLooping()
        textureView.surfaceTextureListener = this
        if (param.isVisibilityTracked()) {
            textureView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }

        // A surface that already exists is attached here, since onSurfaceTextureAvailable only
        // handles one that appears later.
        if (null != textureView.surfaceTexture) {
            mediaPlayer.setSurface(Surface(textureView.surfaceTexture))
        }
        pageIndex = viewPager?.currentItem ?: -1
        viewPager?.addOnPageChangeListener(this)
    }

    /**
     * Toggles mute and returns the new state. The flag flips only after setVolume succeeds, so on
     * failure the old value comes back; after release the current flag is returned unchanged.
     */
    override fun changeVolume():Boolean {
        if (released) {
            return param.muted
        }
        try {
            if(!param.muted) {
                mediaPlayer.setVolume(0f, 0f)
            }else{
                mediaPlayer.setVolume(1f, 1f)
            }
            param.muted = !param.muted
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return param.muted
    }

    override fun setVideoMute(mute: Boolean) {
        if (released) {
            return
        }
        try {
            if (mute) {
                mediaPlayer.setVolume(0f, 0f)
            }else{
                mediaPlayer.setVolume(1f, 1f)
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Written outside the try, so the flag follows the request even when setVolume throws.
        param.muted = mute
    }

    /**
     * Sets the data source, reads width and height from metadata (0 when a key is missing), then
     * prepares, so onVideoLoadSuccess already has the dimensions. Playback starts here only when
     * playWhenReady is set and a surface exists; otherwise a later play() starts it. A failure
     * before that is reported as onVideoLoadFail with code 11.
     */
    override fun show(file: File, playWhenReady: Boolean) {
        try {
            sourceReady = true
            videoFile = file
            mediaPlayer.setDataSource(file.absolutePath)
            val retr = MediaMetadataRetriever()
            try {
                retr.setDataSource(file.absolutePath)
                videoWidth = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
                videoHeight = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
            } finally {
                retr.release()
            }
            mediaPlayer.prepare()
            mediaPlayer.setOnCompletionListener(this)
            loadListener?.onVideoLoadSuccess(this, videoWidth, videoHeight)

            try {
                if (param.muted) {
                    mediaPlayer.setVolume(0f, 0f)
                }else{
                    mediaPlayer.setVolume(1f, 1f)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            try {
                if (playWhenReady && textureView.surfaceTexture != null) {
                    mediaPlayer.start()
                    loadListener?.onAdVideoPlayStart(this)
                    playStarted = true
                }

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                loadListener?.onAdVideoPlayFail(11, "player start fail:" + e.message)
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            loadListener?.onVideoLoadFail(11, StringBuilderHelper.create("player show fail:").append(e.message).toString())
        }
    }

    override val currentPosition: Int
        get() = mediaPlayer.currentPosition

    override val duration: Int
        get() {
            // Only a positive duration is cached; a 0 or negative value from the player is asked
            // for again on the next read.
            if (cachedDuration > 0) {
                return cachedDuration
            }
            cachedDuration = mediaPlayer.duration
            return cachedDuration
        }

    override fun getVideoHeight(): Int {
        return videoHeight
    }

    /**
     * Reads the length in milliseconds from the file's metadata on each call, not from the player.
     * Returns -1 when no file is set, the file is gone, or the retriever fails. It also returns -1
     * when the value is absent or not a number, because an absent key becomes empty text, which
     * fails toInt.
     */
    override fun getVideoTotalTime(): Int {
        val file = videoFile ?: return -1
        if (!file.exists()) {
            return -1
        }
        val retr = MediaMetadataRetriever()
        val duration = try {
            retr.setDataSource(file.absolutePath)
            retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: ""
        } catch (e: RuntimeException) {
            return -1
        } finally {
            retr.release()
        }
        return try {
            duration.toInt()
        } catch (e: NumberFormatException) {
            -1
        }
    }

    override val videoView: View
        get() = textureView

    override fun getVideoWidth(): Int {
        return videoWidth
    }

    override fun onCompletion(mp: MediaPlayer?) {
        loadListener?.onAdVideoPlayEnd(this)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Plays when the pager comes back to this player's page and pauses on any other; for example,
     * pageIndex 2 with position 3 pauses.
     */
    override fun onPageSelected(position: Int) {
        if (position == pageIndex) {
            play()
        } else {
            pause()
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (released) {
            return
        }
        try {
            // Each new SurfaceTexture is wrapped and handed to the player before play(), which
            // still requires sourceReady and a visible view.
            mediaPlayer.setSurface(Surface(surface))
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        play()
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        if (released) {
            return false
        }
        try {
            mediaPlayer.pause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    override fun pause() {
        if (released) {
            return
        }
        try {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loadListener?.onAdVideoPlayFail(11, StringBuilderHelper.create("player pause fail:").append(e.message).toString())
        }
    }

    override fun play() {
        if (released) {
            return
        }
        // Every play trigger ends here. Nothing happens while the view has no visible rect or
        // before show has set sourceReady.
        val visible = textureView.getGlobalVisibleRect(visibleRect)
        CacheUtil.log(StringBuilder("VideoResourcePlayer, play, visible:").append(visible).append(" playFlag:"), sourceReady)
        if (!visible) {
            return
        }
        if (sourceReady) {
            try {
                if (mediaPlayer.isPlaying) {
                    return
                }
                mediaPlayer.start()
                if (!playStarted) {
                    loadListener?.onAdVideoPlayStart(this)
                    playStarted = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
                loadListener?.onAdVideoPlayFail(11, StringBuilderHelper.create("player play fail:").append(e.message).toString())
            }
        }
    }

    override fun release() {
        if (released) {
            return
        }
        // Set first, so any callback that arrives during or after teardown returns early instead
        // of touching the released player.
        released = true
        viewPager?.removeOnPageChangeListener(this)
        textureView.viewTreeObserver
            .removeOnGlobalLayoutListener(layoutListener)
        try {
            mediaPlayer.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Inside finally so the player is released even when stop throws.
            mediaPlayer.release()
        }
    }

    companion object
}
