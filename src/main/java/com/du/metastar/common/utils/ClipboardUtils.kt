package com.du.metastar.common.utils

import android.content.ClipboardManager
import android.content.Context
import com.du.metastar.common.application.BaseApplication

/** Reading the system clipboard. */
object ClipboardUtils {

    /** The text of the clipboard's first item, or "" when it holds none. */
    @JvmStatic
    fun getClipboardText(): String {
        val clipboard = BaseApplication.application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip ?: return ""
        if (clip.itemCount == 0) return ""
        return clip.getItemAt(0).coerceToText(BaseApplication.application)?.toString() ?: ""
    }
}
