/*
 * Base for two-button confirm dialogs with an optional title: subclasses supply four texts through
 * abstract getters, and show inflates the right-sure layout, fills it, wires both buttons and
 * displays the dialog unless the activity is finishing. Each button dismisses the dialog before
 * handing its TextView to the shared listener.
 */
package com.du.metastar.common.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.du.metastar.common.R

abstract class RightSureDialogBase(activity: Activity?, listener: View.OnClickListener?) {

    var activity: Activity? = null
    var clickListener: View.OnClickListener? = null

    abstract fun getContentText(): CharSequence?
    abstract fun getTitleText(): CharSequence?
    abstract fun getCancelText(): CharSequence?
    abstract fun getSureText(): CharSequence?

    var dialog: Dialog? = null
    lateinit var mView: View

    init {
        this.activity = activity
        this.clickListener = listener
    }

    open fun onDialogCreated(activity: Activity?) {}

    /**
     * Text of one line or fewer is centred; two or more lines start at the start edge, centred
     * vertically.
     */
    private fun adjustGravity(tvContent: TextView) {
        val lineCount = tvContent.lineCount
        if (lineCount <= 1) {
            tvContent.gravity = Gravity.CENTER
        } else {
            tvContent.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
    }

    private fun onSureClick(tvSure: TextView, v: View) {
        dialog?.dismiss()
        clickListener?.onClick(tvSure)
    }

    private fun onCancelClick(tvCancel: TextView, v: View) {
        dialog?.dismiss()
        clickListener?.onClick(tvCancel)
    }

    /**
     * Catches any Exception thrown by dismiss and prints its stack trace instead of passing it on.
     */
    fun dismissSafely() {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun show() {
        if (activity == null) {
            return
        }
        mView = View.inflate(activity, R.layout.dialog_styles_right_sure, null)
        dialog = CustomDialog.Builder(activity).setView(mView).build()

        val tvSure = mView.findViewById<TextView>(R.id.tv_sure)
        val tvCancel = mView.findViewById<TextView>(R.id.tv_cancel)
        val tvContent = mView.findViewById<TextView>(R.id.tv_dialog_content)
        val tvTitle = mView.findViewById<TextView>(R.id.tv_dialog_title)

        tvContent.text = getContentText()
        // A null or empty title leaves the layout's own title text in place.
        if (!getTitleText().isNullOrEmpty()) {
            tvTitle.text = getTitleText()
        }
        // lineCount is read later by the posted task, and adjustGravity then replaces whatever
        // gravity the check below set.
        tvContent.post { adjustGravity(tvContent) }

        tvSure.text = getSureText()
        tvCancel.text = getCancelText()

        tvSure.setOnClickListener { v -> onSureClick(tvSure, v) }
        tvCancel.setOnClickListener { v -> onCancelClick(tvCancel, v) }

        if (tvContent.lineCount > 1) {
            tvContent.gravity = Gravity.START
        } else {
            tvContent.gravity = Gravity.CENTER_HORIZONTAL
        }

        // The hook runs before the activity check, so it is called even when the dialog ends up
        // not shown.
        onDialogCreated(activity)

        if (activity != null && activity?.isFinishing == false) {
            dialog?.show()
        }
    }
}
