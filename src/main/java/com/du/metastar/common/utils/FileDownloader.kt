/*
 * Copies an HTTP response body into a local file and reports start, percent progress, finish or
 * failure through a DownloadCallback. Both methods follow the same sequence; downloadFromCall only
 * differs in taking the body from a retrofit Response. Most callbacks are posted through
 * activity.runOnUiThread, so a null activity suppresses them, while the missing-file failure is
 * reported directly on the calling thread. Both streams are closed in finally on every exit path.
 */
package com.du.metastar.common.utils

import android.app.Activity
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import okhttp3.ResponseBody
import retrofit2.Response

object FileDownloader {

    /**
     * Reads the ResponseBody's byte stream and writes it to file. A null response or stream
     * reports onFail and returns before the file is touched.
     */
    fun downloadFromStream(
        activity: Activity?,
        file: File?,
        response: ResponseBody?,
        downListener: DownloadCallback
    ) {
        var input: InputStream? = null
        var output: FileOutputStream? = null
        try {
            activity?.runOnUiThread {
                downListener.onStart()
            }
            input = response?.byteStream()    //获取下载输入流
            if (input == null) {
                activity?.runOnUiThread {
                    downListener.onFail("获取流失败，请稍后重试")
                }
                return
            }
            // The input stream is already open here; the finally block still closes it after this
            // early return.
            if (file == null) {
                downListener.onFail("文件创建失败，请稍后重试，或者前往官网下载")
                return
            }
            output = FileOutputStream(file)
            var readLen: Int
            var total = 0
            // OkHttp reports -1 for an unknown length, and a null response gives 0, so in both
            // cases no progress is posted.
            val length = response?.contentLength() ?: 0L
            var progress = 0F
            val bytes = ByteArray(1024)                    //根据输入流写入待输出文件流
            // Reads 1 KiB chunks until end of stream (-1); each chunk posts one progress callback when the length is known.
            while (input.read(bytes).also { len -> readLen = len } != -1) {
                output.write(bytes, 0, readLen)
                total += readLen
                if (length > 0) {
                    // Percent of bytes received: 512000 of 1024000 gives 50.0. The posted lambda
                    // reads the shared progress variable when it runs, so it may see a later value
                    // than the one current at posting.
                    progress = (100F * total / length.toFloat())
                    activity?.runOnUiThread {
                        downListener.onProgress(progress)
                    }
                }
            }
            activity?.runOnUiThread {
                downListener.onFinish()
            }
        } catch (e: Exception) {
            // Exceptions are printed and reported through onFail; the partial file is removed.
            e.printStackTrace()
            file?.delete()
            activity?.runOnUiThread {
                downListener.onFail("下载失败，请稍后重试")
            }
        } finally {
            // When input was never obtained both closes are no-ops; output stays null until the
            // file is opened.
            input?.close()
            output?.close()
        }
    }

    /**
     * Same steps as downloadFromStream, but the stream and length come from response.body(); a
     * null body takes the stream-failure path.
     */
    fun downloadFromCall(
        activity: Activity?,
        file: File?,
        response: Response<ResponseBody>,
        downListener: DownloadCallback
    ) {
        var input: InputStream? = null
        var output: FileOutputStream? = null
        try {
            activity?.runOnUiThread {
                downListener.onStart()
            }
            input = response.body()?.byteStream()    //获取下载输入流
            if (input == null) {
                activity?.runOnUiThread {
                    downListener.onFail("获取流失败，请稍后重试")
                }
                return
            }
            if (file == null) {
                downListener.onFail("文件创建失败，请稍后重试，或者前往官网下载")
                return
            }
            output = FileOutputStream(file)
            var readLen: Int
            var total = 0
            val length = response.body()?.contentLength() ?: 0L
            var progress = 0F
            val bytes = ByteArray(1024)                    //根据输入流写入待输出文件流
            // Mirrors the 1 KiB copy loop above; progress is posted per chunk only when the body
            // length is positive.
            while (input.read(bytes).also { len -> readLen = len } != -1) {
                output.write(bytes, 0, readLen)
                total += readLen
                if (length > 0) {
                    progress = (100F * total / length.toFloat())
                    activity?.runOnUiThread {
                        downListener.onProgress(progress)
                    }
                }
            }
            activity?.runOnUiThread {
                downListener.onFinish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On any exception the partly written file is deleted before onFail is posted.
            file?.delete()
            activity?.runOnUiThread {
                downListener.onFail("下载失败，请稍后重试")
            }
        } finally {
            input?.close()
            output?.close()
        }
    }

}
