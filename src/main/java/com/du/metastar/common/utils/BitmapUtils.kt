package com.du.metastar.common.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream

/** Bitmaps to bytes for the WeChat SDK, and images that the server sends as base64 text to bitmaps. */
object BitmapUtils {

    /** The bitmap as PNG bytes (an empty array for none); with [needRecycle] the bitmap is recycled after. */
    @JvmStatic
    fun bitmapToByteArray(bitmap: Bitmap?, needRecycle: Boolean): ByteArray {
        if (bitmap == null) return ByteArray(0)
        val output = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) bitmap.recycle()
        return output.toByteArray()
    }

    /** Decodes base64 image data (without the "data:image/...;base64," prefix); null when it is not an image. */
    @JvmStatic
    fun decodeBase64(base64: String?): Bitmap? {
        if (base64.isNullOrEmpty()) return null
        return try {
            val bytes = Base64.decode(base64, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
