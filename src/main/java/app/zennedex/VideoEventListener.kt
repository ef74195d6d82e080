/*
 * Callback set for video lifecycle events, each carrying a video type string and nullable id.
 */
package app.zennedex

interface VideoEventListener {
    fun onVideoStart(videoType: String, id: String?)

    fun onVideoPause(videoType: String, id: String?)

    fun onVideoResume(videoType: String, id: String?)

    fun onVideoFinish(videoType: String, id: String?)

    fun onVideoClose(videoType: String, id: String?)
}
