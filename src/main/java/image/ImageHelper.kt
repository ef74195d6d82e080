package image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

/** Images picked or cropped by the user, made small enough to upload. */
object ImageHelper {

    private const val MAX_SIDE = 1280

    /**
     * Reads the image at [uri], scales it so that its longer side is at most 1280 px, and writes it as a
     * JPEG into the cache; returns that file's path, or null when the image cannot be read.
     */
    @JvmStatic
    fun compress(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        val resolver = context.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        (resolver.openInputStream(uri) ?: return null).use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) > MAX_SIDE * sample) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        val bitmap = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) } ?: return null
        val file = File(context.cacheDir, "upload_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        return file.absolutePath
    }
}
