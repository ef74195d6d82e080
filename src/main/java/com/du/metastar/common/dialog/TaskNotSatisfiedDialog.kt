/*
 * Builds a dialog for an unmet task that shows the tip text and closes through its close icon,
 * which calls the listener before dismissing.
 */
package com.du.metastar.common.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.module.ui.R

/**
 * 任务未满足时的弹窗
 */
@SuppressLint("SetTextI18n")
class TaskNotSatisfiedDialog(
    private val activity: Activity?,
    private val clickListener: View.OnClickListener,
    private val tip: String
) {
    private var dialog: Dialog? = null

    /**
     * Each call builds a new dialog; with a null activity nothing is built, and the earlier
     * dialog, or null, is returned.
     */
    fun getDialog(): Dialog? {
        buildDialog()
        return dialog
    }

    fun buildDialog() {
        if (activity != null) {
            val view = View.inflate(activity, R.layout.dialog_task_not_satisfied, null)
            dialog = CustomDialog.Builder(activity).setView(view).build()
            val ivClose = view.findViewById<View>(R.id.iv_close)
            if (ivClose != null) {
                ivClose.setOnClickListener { onCloseClick(it) }
            }
            val tvShowContent = view.findViewById<TextView>(R.id.tv_show_content)
            if (tvShowContent != null) {
                tvShowContent.text = tip
            }
        }
    }

    /**
     * The listener runs before dismissal, so the dialog is still open while it runs.
     */
    private fun onCloseClick(v: View?) {
        clickListener.onClick(v)
        dialog?.dismiss()
    }
}
