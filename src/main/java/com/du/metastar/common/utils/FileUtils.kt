/*
 * File helpers: createFile yields a fresh empty file, deletePath dispatches to deleteFile or the
 * recursive deleteDirectory, and readObject and writeObject store single objects with Java
 * serialization. Each method catches its exceptions, prints them and reports failure as null or
 * false.
 */
package com.du.metastar.common.utils

import android.text.TextUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object FileUtils {

    //创建文件
    fun createFile(path: String?): File? {
        // Returns a new empty file, replacing one already at the path, or null when creation
        // fails.
        try {
            val file = File(path)
            if (file.exists()) {
                file.delete()
                return if (file.createNewFile()) file else null
            } else {
                // Missing parent directories are created before the file itself.
                file.parentFile.mkdirs()
                val created = file.createNewFile()
                return if (created) file else null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    // 删除文件夹
    fun deleteDirectory(dir: String): Boolean {
        try {
            var mDir = dir
            if (!mDir.endsWith(File.separator))//如果dir不以文件分隔符结尾，自动添加文件分隔符
                mDir = mDir + File.separator
            val dirFile = File(mDir)
            if (!dirFile.exists() || !dirFile.isDirectory) {
                return false
            }
            var flag = true
            val files = dirFile.listFiles()
            // Depth first; the loop stops at the first child that cannot be deleted and returns
            // false, leaving the remaining children in place.
            for (i in files.indices) {
                if (files[i].isFile) {
                    //删除子文件
                    flag = deleteFile(files[i].absolutePath)
                    if (!flag) break
                } else {
                    //删除子目录
                    flag = deleteDirectory(files[i].absolutePath)
                    if (!flag) break
                }
            }
            if (!flag) {
                return false
            }
            // Only reached once every child is gone; File.delete succeeds only on an empty
            // directory.
            return dirFile.delete()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    // 删除文件
    fun deleteFile(path: String?): Boolean {
        try {
            val file = File(path)
            // Returns false for directories and for paths that do not exist.
            return if (file.isFile && file.exists()) {
                file.delete()
            } else false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    //删除文件
    fun deletePath(path: String?): Boolean {
        try {
            // Null and empty paths, as well as missing ones, return false without touching the
            // disk.
            if (TextUtils.isEmpty(path)) {
                return false
            }
            val file = File(path)
            if (!file.exists()) {
                return false
            }
            if (file.isFile) {
                return deleteFile(path)
            } else {
                // The isEmpty check above already excluded null here.
                return deleteDirectory(path!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * 读取缓存
     */
    fun readObject(path: String?): Any? {
        // Returns the deserialized object, which the caller must cast, or null when the file is
        // missing or unreadable or the stream cannot be decoded.
        var s: ObjectInputStream? = null
        var fis: FileInputStream? = null
        try {
            val file = File(path)
            fis = FileInputStream(file)
            s = ObjectInputStream(fis)
            return s.readObject()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            // Closing the ObjectInputStream also closes the file stream; fis is closed directly
            // only when the object stream was never created.
            if (s != null) s.close() else fis?.close()
        }
    }

    /**
     * 存入数据
     * @param path 文件路径
     * @param obj  数据
     */
    fun writeObject(path: String?, obj: Any?) {
        // Creates the file and its parent directories when missing, then serializes obj into it.
        // obj must be Serializable, or the exception is printed and the method returns.
        var file: File? = null
        try {
            file = File(path)
            if (!file.exists()) {
                file.parentFile.mkdirs()
                file.createNewFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        var s: ObjectOutputStream? = null
        try {
            // FileOutputStream truncates an existing file, so the previous content is replaced,
            // not appended to.
            s = ObjectOutputStream(FileOutputStream(file))
            s.writeObject(obj)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        } finally {
            s?.close()
        }
    }

}
