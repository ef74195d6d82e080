/*
 * Builds a dialog from a layout whose close icon first forwards the click to the caller's listener
 * and then dismisses the dialog.
 */
package com.du.metastar.common.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.View

import com.module.ui.R

@SuppressLint("SetTextI18n")
class SpecialAreaSuccessDialog(private val activity: Activity?, private val clickListener: View.OnClickListener) {

    private var dialog: Dialog? = null

    /**
     * Each call inflates and builds a new dialog that replaces the stored one. With a null
     * activity it returns the previous value, which is null at first.
     */
    fun getDialog(): Dialog? {
        buildDialog()
        return dialog
    }

    private fun buildDialog() {
        if (activity != null) {
            val view = View.inflate(activity, R.layout.dialog_task_special_area_success, null)
            dialog = CustomDialog.Builder(activity).setView(view).build()
            val ivClose = view.findViewById<View>(R.id.iv_close)
            ivClose?.setOnClickListener { v ->
                onCloseClick(v)
            }
        }
    }

    private fun onCloseClick(view: View) {
        // The listener runs before the dismiss, so it still sees the dialog showing.
        clickListener.onClick(view)
        dialog?.dismiss()
    }
}
