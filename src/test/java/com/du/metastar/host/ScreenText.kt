/*
 * Prints what a person would see: each visible non-blank TextView of the activity's window, then
 * of the latest dialog if it is showing, as "id: text" lines under the activity's class name.
 */
package com.du.metastar.host

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.shadows.ShadowDialog

/** What a person sees: the visible texts of the activity's window and of the dialog over it, with their view ids. */
object ScreenText {

    fun of(activity: Activity): String {
        val lines = mutableListOf("[${activity.javaClass.simpleName}]")
        collect(activity.window.decorView, lines)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let {
            lines += "  [dialog]"
            collect(it, lines)
        }
        return lines.joinToString("\n")
    }

    private fun collect(view: View, lines: MutableList<String>) {
        // Returning here also skips every child, because a hidden parent hides its whole subtree.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) {
            // An id whose resource name cannot be found prints as "-".
            val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            lines += "  ${id ?: "-"}: ${view.text.toString().replace('\n', ' ')}"
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), lines)
    }
}
