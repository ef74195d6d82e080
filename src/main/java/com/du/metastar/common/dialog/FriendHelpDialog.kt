/*
 * Shows a help dialog from the dialog_friend_help layout whose open button hands url to
 * AppUtils.handleMetaUrl and whose close icon only dismisses it; initViews wires both buttons onto
 * mView and dialog, which come from the base class.
 */
package com.du.metastar.common.dialog

import android.app.Activity
import android.view.View
import com.du.metastar.common.R
import app.util.AppUtils

/**
 * Opens url through AppUtils.handleMetaUrl. Back closes the dialog, but outside taps don't.
 */
class FriendHelpDialog(var url: String) : BaseDialog() {
    override fun initViews(activity: Activity?) {
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(true)
        // Each button is wired only if the layout contains its id, so a layout without one of them
        // still opens.
        val openView = mView.findViewById<View>(R.id.tv_open_page)
        if (openView != null) {
            openView.setOnClickListener { onOpenPageClick(it) }
        }
        val closeView = mView.findViewById<View>(R.id.iv_close_dialog)
        if (closeView != null) {
            closeView.setOnClickListener { onClosePageClick(it) }
        }
    }

    override fun getLayoutRes(): Int = R.layout.dialog_friend_help

    private fun onOpenPageClick(v: View) {
        // The dialog closes before navigation, whatever handleMetaUrl returns.
        dialog?.dismiss()
        AppUtils.handleMetaUrl(url)
    }

    private fun onClosePageClick(v: View) {
        dialog?.dismiss()
    }

}
