/*
 * Copies a URL or a local path into destFile by way of a temporary file. It returns whether
 * destFile exists at the end and appends failure reasons to msg. Calls for the same URL are
 * serialized on a per-URL lock, so a second caller waits and then finds the file already present.
 * Data goes first to parent/temp/<random hex name> and is renamed to destFile only after a full
 * copy.
 */
package com.zj.ada

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.HttpsURLConnection

object FileDownloader {

    private val downloadLocks = ConcurrentHashMap<String, Any>()

    fun downloadFile(fileUrl: String?, destFile: File, msg: StringBuffer): Boolean {

        if (fileUrl.isNullOrEmpty()) {
            msg.append("downloadFile fileUrl is empty")
            return false
        }

        // ConcurrentMap.getOrPut hands back the same lock object for a given URL; calls for
        // different URLs run in parallel.
        val lock: Any = downloadLocks.getOrPut(fileUrl) { Any() }

        synchronized(lock) {
            // Only an existing regular file counts as done; in every other case the download path
            // runs.
            if (!destFile.exists() || !destFile.isFile) {
                val parentFile = destFile.parentFile
                if (parentFile == null) {
                    msg.append("downloadFile parentFile is null")
                    return false
                }
                //若文件夹不存在 则新建
                if (!parentFile.exists()) {
                    parentFile.mkdirs()
                }
                // nextInt(60 * 1024) + 4 * 1024 lies in 4096..65535, so the name is always four
                // hex digits; for example 4096 gives "1000" and 65535 gives "ffff".
                val randomFileName = Integer.toHexString(SecureRandom().nextInt(60 * 1024) + 4 * 1024)
                val tempFile = File(parentFile.absolutePath + "/temp/" + randomFileName)
                val tempParentFile = tempFile.parentFile ?: let {
                    msg.append("downloadFile tempParentFile is null")
                    return false
                }
                if (!tempParentFile.exists()) {
                    tempParentFile.mkdirs()
                }

                var `is`: InputStream? = null
                var os: FileOutputStream? = null
                var con: HttpURLConnection? = null

                var flag = false
                try {
                    tempFile.createNewFile()
                    //文件不存在则下载
                    `is` = if (!fileUrl.startsWith("http")) {
                        FileInputStream(
                                File(fileUrl)
                        )
                    } else {
                        val url = URL(fileUrl)
                        con = if ("https".equals(url.protocol, ignoreCase = true)) {
                            url.openConnection() as HttpsURLConnection
                        } else {
                            url.openConnection() as HttpURLConnection
                        }

                        // Both connect and read time out after 20 seconds; a timeout ends up in
                        // the catch and fails the call.
                        con.connectTimeout = 20 * 1000
                        con.readTimeout = 20 * 1000
                        con.inputStream
                    }

                    os = FileOutputStream(tempFile)
                    val data = ByteArray(4 * 1024)
                    var length = 0
                    // apply stores each read count in length before the comparison with -1, so
                    // exactly the bytes read are written.
                    while (`is`.read(data, 0, data.size).apply { length = this } != -1) {
                        os.write(data, 0, length)
                    }
                    // Set only after the whole stream is copied; any exception leaves it false.
                    flag = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    flag = false
                    msg.append("downloadFile fail:$e")
                } finally {
                    try {
                        if (`is` != null) {
                            `is`.close()
                        }
                        if (os != null) {
                            os.close()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    //卸载连接
                    if (con != null) {
                        try {
                            con.disconnect()
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }
                    }
                }

                //下载完成后修改文件名
                if (flag && !tempFile.renameTo(destFile)) {
                    msg.append("downloadFile renameTo fail")
                    flag = false
                }

                if (!flag) {
                    //清理无效文件
                    tempFile.delete()
                }

                // The result comes from destFile itself rather than from flag.
                if (destFile.exists() && destFile.isFile) {
                    return true
                }
            } else {
                msg.append("downloadFile destFile is exists")
                return true
            }
        }
        // Reached only when the copy or the rename failed and destFile is still absent.
        return false
    }
}
