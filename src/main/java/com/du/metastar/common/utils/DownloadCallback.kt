/*
 * Listener for a download's start, progress value, finish and failure message.
 */
package com.du.metastar.common.utils

interface DownloadCallback {
    fun onStart()
    fun onProgress(progress: Float)
    fun onFinish()
    fun onFail(msg: String)
}
