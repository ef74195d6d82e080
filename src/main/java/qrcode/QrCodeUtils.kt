/*
 * Turns a string into a QR code bitmap with ZXing, optionally with a logo stamped in the middle.
 * Encoding uses UTF-8, a one-module quiet zone and error correction level H, the highest level,
 * which lets the centred logo cover modules and still leave the code scannable. The matrix is then
 * copied pixel by pixel into an ARGB bitmap.
 */
package qrcode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

object QrCodeUtils {
    /**
     * A [width]×[height] black-on-white QR code of [content] (ZXing), with [logo] drawn over its
     * centre at a fifth of its size when given; null for empty content.
     */
    fun createQRCode(content: String?, width: Int, height: Int, logo: Bitmap?): Bitmap? {
        if (content.isNullOrEmpty()) return null
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "UTF-8",
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
            EncodeHintType.MARGIN to 1
        )
        val matrix = try {
            QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
        } catch (e: WriterException) {
            return null
        }
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                pixels[y * width + x] = if (matrix[x, y]) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        if (logo == null) return bitmap
        // A bitmap made from a pixel array is immutable, and a Canvas needs a mutable one.
        val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val logoWidth = width / 5
        val logoHeight = height / 5
        // For 300×300 the logo is 60×60 with left and top at 120, so it spans 120 to 180.
        val left = (width - logoWidth) / 2
        val top = (height - logoHeight) / 2
        Canvas(result).drawBitmap(logo, null, Rect(left, top, left + logoWidth, top + logoHeight), null)
        return result
    }
}
