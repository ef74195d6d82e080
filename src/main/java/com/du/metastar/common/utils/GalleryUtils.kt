package com.du.metastar.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import java.io.File
import java.io.FileOutputStream

/** Saving pictures to the phone's gallery. */
object GalleryUtils {

    /** Writes [bitmap] as a JPEG named [name] into the Pictures folder, makes the gallery see it, and returns its path. */
    @JvmStatic
    fun saveBmp2Gallery(context: Context, bitmap: Bitmap, name: String): String {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        dir.mkdirs()
        val file = File(dir, "$name.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
        return file.absolutePath
    }
}
