/*
 * Base for two-button confirm dialogs: subclasses supply the content, cancel and sure texts, and
 * show inflates the left-sure layout, fills it, wires the buttons and displays the dialog. Either
 * button dismisses the dialog and then passes its own TextView to the shared click listener.
 */
package com.du.metastar.common.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.du.metastar.common.R

abstract class LeftSureDialogBase(activity: Activity?, listener: View.OnClickListener?) {
    var activity: Activity? = null
    var clickListener: View.OnClickListener? = null

    abstract val contentText: CharSequence?
    abstract val cancelText: CharSequence?
    abstract val sureText: CharSequence?

    var dialog: Dialog? = null
    lateinit var mView: View

    init {
        this.activity = activity
        this.clickListener = listener
    }

    /**
     * Hook run after the texts and click handlers are set but before the dialog is shown, so
     * subclasses can adjust mView.
     */
    open fun onDialogCreated(activity: Activity?) {
        // Called after the dialog is created
    }

    private fun onSureClick(tv: TextView, v: View) {
        dialog?.dismiss()
        clickListener?.onClick(tv)
    }

    private fun onCancelClick(tv: TextView, v: View) {
        dialog?.dismiss()
        clickListener?.onClick(tv)
    }

    fun show() {
        if (activity == null) {
            return
        }
        // Each call inflates a new view and builds a new dialog, replacing mView and dialog.
        mView = View.inflate(activity, R.layout.dialog_styles_left_sure, null)
        dialog = CustomDialog.Builder(activity).setView(mView).build()

        val tvSure = mView.findViewById<TextView>(R.id.tv_sure)
        val tvCancel = mView.findViewById<TextView>(R.id.tv_cancel)
        val tvContent = mView.findViewById<TextView>(R.id.tv_dialog_content)

        tvContent.text = contentText
        tvSure.text = sureText
        tvCancel.text = cancelText

        tvSure.setOnClickListener { v -> onSureClick(tvSure, v) }
        tvCancel.setOnClickListener { v -> onCancelClick(tvCancel, v) }

        onDialogCreated(activity)

        if (activity != null && activity?.isFinishing == false) {
            dialog?.show()
        }
    }
}
