/*
 * Wraps a PopupWindow inflated from a layout resource and shows it below the anchor view as soon
 * as it is constructed. The show and dismiss methods check isShowing first, so repeated calls do
 * nothing.
 */
package com.du.metastar.common.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

open class AnchorPopup(
    private val context: Context,
    private val anchorView: View,
    layoutResId: Int
) {
    val popupWindow: PopupWindow

    init {
        val popupView = LayoutInflater.from(context).inflate(layoutResId, null)
        // The layout is inflated with no parent, so the layout root's own layout attributes are
        // dropped. Passing true makes the popup focusable.
        popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // 显示在AnchorView的下方
        popupWindow.showAsDropDown(anchorView)
    }

    open fun dismissPopup() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    open fun showPopup() {
        if (!popupWindow.isShowing) {
            popupWindow.showAsDropDown(anchorView)
        }
    }
}
