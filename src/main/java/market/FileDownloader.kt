/*
 * Streams a Retrofit response body into a file in 1 KB chunks and reports start, percentage
 * progress, finish or failure to a DownloadListener. Because callbacks are posted to the
 * activity's UI thread, the blocking reads are meant to run off the main thread. With a null
 * activity, the only callback delivered is the missing-file failure, which runs directly on the
 * calling thread. Both streams are closed in the finally block on every path.
 */
package market

import android.app.Activity
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import download.DownloadListener
import okhttp3.ResponseBody
import retrofit2.Response

object FileDownloader {
    /**
     * 从 ResponseBody 中读取流并保存到指定文件
     *
     * @param activity  当前 Activity 用于 runOnUiThread
     * @param file      保存目标文件
     * @param response  请求返回的 Response
     * @param downListener 下载进度回调
     */
    fun downloadToFile(
        activity: Activity?,
        file: File?,
        response: Response<ResponseBody?>,
        downListener: DownloadListener
    ) {
        var inputStream: InputStream? = null
        var fos: FileOutputStream? = null
        try {
            activity?.runOnUiThread { downListener.onStart() }
            val body: ResponseBody? = response.body()
            inputStream = body?.byteStream()
            if (inputStream == null) {
                activity?.runOnUiThread { downListener.onFail("获取流失败，请稍后重试") }
                return
            }

            if (file == null) {
                // Unlike the other callbacks, this one is not posted through runOnUiThread.
                downListener.onFail("文件创建失败，请稍后重试，或者前往官网下载")
                return
            }

            fos = FileOutputStream(file)

            // An unknown length comes back as -1, which skips every progress callback. For
            // example, with a total of 2048, the first 1024-byte chunk reports 50.0.
            val total: Long =  response.body()?.contentLength() ?: 0
            var cur = 0
            var progress = 0f
            val buffer = ByteArray(1024)
            var len: Int
            while ((inputStream.read(buffer).also { len = it }) != -1) {
                fos.write(buffer, 0, len)
                cur += len
                if (total > 0) {
                    progress = 100f * cur / total
                    activity?.runOnUiThread { downListener.onProgress(progress) }
                }
            }

            activity?.runOnUiThread { downListener.onFinish() }
        } catch (e: Exception) {
            // Exceptions end the download with an onFail callback and remove the partial file.
            e.printStackTrace()
            // Removes the partly written file so an incomplete download is not left behind.
            file?.delete()
            activity?.runOnUiThread { downListener.onFail("下载失败，请稍后重试") }
        } finally {
            inputStream?.close()
            fos?.close()
        }
    }
}
