/*
 * Sends suppressed-exception handling to Throwable's own addSuppressed and getSuppressed at API
 * level 19 or higher, and to the PlatformThrowableSupport superclass otherwise.
 */
package compat

import android.annotation.SuppressLint
import rb.PlatformThrowableSupport
import java.lang.reflect.InvocationTargetException

internal open class ThrowableSuppressionImpl : PlatformThrowableSupport() {

    object SdkVersion {
        @JvmField
        val sdkInt: Int? = try {
            // Reflection reads Build.VERSION.SDK_INT; any failure, or a value that is not
            // positive, leaves sdkInt null.
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (_: Throwable) {
            null
        }?.takeIf { it > 0 }
    }

    /**
     * A null level counts as new enough, so the Throwable methods are used whenever the level
     * can't be read.
     */
    fun isSdkAtLeast(api: Int): Boolean =
        SdkVersion.sdkInt == null || SdkVersion.sdkInt >= api

    @SuppressLint("NewApi")
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    @SuppressLint("NewApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun getSuppressed(exception: Throwable): List<Throwable> {
        return if (isSdkAtLeast(19))
            exception.suppressed.toList()
        else
            super.getSuppressed(exception)
    }
}
