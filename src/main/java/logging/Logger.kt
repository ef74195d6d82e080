/*
 * Wraps android.util.Log behind one volatile switch. Every method checks enabled before writing
 * and logs msg.toString(), so a null message prints "null". The aliases and the two top-level
 * functions all forward to log, info or warn. Only the single-argument forms use the MetaStar tag.
 */
package logging

import android.util.Log

/**
 * The app's logger: tagged Logcat output, switched off with [setEnabled] (MainActivity turns it off in the
 * online environment).
 */
object Logger {
    private const val DEFAULT_TAG = "MetaStar"

    /**
     * Volatile, so a change made on one thread is seen by logging on other threads.
     */
    @Volatile
    private var enabled = true

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @JvmStatic
    fun log(msg: Any?) = log(DEFAULT_TAG, msg)

    @JvmStatic
    fun log(tag: String, msg: Any?) {
        if (enabled) Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun d(tag: String, msg: Any?) = log(tag, msg)

    @JvmStatic
    fun debug(tag: String, msg: Any?) = log(tag, msg)

    @JvmStatic
    fun logWithTag(tag: String, msg: Any?) = log(tag, msg)

    @JvmStatic
    fun info(tag: String, msg: Any?) {
        if (enabled) Log.i(tag, msg.toString())
    }

    @JvmStatic
    fun logInfo(tag: String, msg: Any?) = info(tag, msg)

    @JvmStatic
    fun warn(tag: String, msg: Any?) {
        if (enabled) Log.w(tag, msg.toString())
    }

    @JvmStatic
    fun w(tag: String, msg: Any?) = warn(tag, msg)

    @JvmStatic
    fun error(tag: String, msg: Any?) {
        if (enabled) Log.e(tag, msg.toString())
    }

    @JvmStatic
    fun logException(e: Throwable) {
        if (enabled) Log.e(DEFAULT_TAG, Log.getStackTraceString(e))
    }
}

fun log(tag: String, msg: Any?) = Logger.log(tag, msg)

fun logWarning(tag: String, msg: Any?) = Logger.warn(tag, msg)
