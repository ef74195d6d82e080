/*
 * Chainable builder for a task-reward dialog: each setter stores an option and returns this, and
 * getDialog inflates the layout, applies the options and wraps the view in a CustomDialog. When
 * openMember is set, the go-now container replaces the confirm button. Both buttons call the same
 * click listener, while the close icon calls the close listener, and each of them dismisses
 * afterwards.
 */
package com.du.metastar.common.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.du.metastar.common.R
import com.du.metastar.common.utils.DrawableHelper

@SuppressLint("SetTextI18n")
class TaskSuccessDialog(private val activity: Activity?) {

    private var dialog: Dialog? = null
    private var imageResId: Int? = 0
    private var amount: String? = null
    private var doubleReward = false
    private var type: String? = null
    private var description: String? = null
    private var openMember = false
    private var clickListener: View.OnClickListener? = null
    private var closeListener: OnCloseListener? = null
    private var content: String? = null
    private var visibility = View.GONE

    /**
     * Options are read only while building, so the setters must run before this call, and each
     * call inflates a fresh view.
     */
    fun getDialog(): Dialog? {
        buildView()
        return dialog
    }

    private fun buildView() {
        val view = View.inflate(activity, R.layout.dialog_task_success, null)

        val llGoNow = view.findViewById<ConstraintLayout>(R.id.ll_go_now)
        val tvGotoNow = view.findViewById<TextView>(R.id.tv_goto_now)
        tvGotoNow?.background = DrawableHelper.createGradientDrawable(
            solidColor = R.color.color_026AFC,
            cornerRadius = R.dimen.qb_px_100
        )
        val tvSure = view.findViewById<TextView>(R.id.tv_sure)
        val tvAmount = view.findViewById<TextView>(R.id.tv_amount)
        val tvAmountType = view.findViewById<TextView>(R.id.tv_amount_type)
        if (openMember) {
            llGoNow?.visibility = View.VISIBLE
            tvSure?.visibility = View.GONE
        } else {
            llGoNow?.visibility = View.GONE
            tvSure?.visibility = View.VISIBLE
        }
        // Content replaces the confirm button text only when it is non-empty; otherwise the text
        // from the layout stays.
        if (!TextUtils.isEmpty(content)) {
            tvSure?.text = content
        }
        // The amount view is hidden whenever the amount is null or empty, whatever the
        // doubleReward setting.
        tvAmount?.visibility = if (amount.isNullOrEmpty()) View.GONE else View.VISIBLE
        // With doubleReward the text is written only for a non-empty amount. Without it, the text
        // is always overwritten, including in the case the line above hides.
        if (doubleReward) {
            if (!amount.isNullOrEmpty()) {
                tvAmount?.text = amount.toString()
            }
        } else {
            tvAmount?.text = amount.toString()
        }
        // The type goes ahead of the fixed reward suffix, so a type of X displays as X奖励.
        tvAmountType?.text = "${type}奖励"

        // The dialog and every click listener are set up only with an activity. Otherwise
        // getDialog returns the previously stored dialog, which is null at first.
        if (activity != null) {
            dialog = CustomDialog.Builder(activity).setView(view).build()
            val ivClose = view.findViewById<View>(R.id.iv_close)
            ivClose?.setOnClickListener { v ->
                onCloseClick(v)
            }
            tvSure?.setOnClickListener { v ->
                onSureClick(v)
            }
            tvGotoNow?.setOnClickListener { v ->
                onGoToClick(v)
            }
        }
    }

    /**
     * The close listener runs before the dismiss, and the click listener is not called.
     */
    private fun onCloseClick(view: View) {
        closeListener?.onClose()
        dialog?.dismiss()
    }

    private fun onSureClick(view: View) {
        clickListener?.onClick(view)
        dialog?.dismiss()
    }

    /**
     * This takes the same path as the confirm button; a caller can tell the two apart by the id of
     * the passed view.
     */
    private fun onGoToClick(view: View) {
        clickListener?.onClick(view)
        dialog?.dismiss()
    }

    fun setTitle(title: String?): TaskSuccessDialog {
        return this
    }

    fun setContent(content: String?): TaskSuccessDialog {
        this.content = content
        return this
    }

    fun setImageResId(resId: Int?): TaskSuccessDialog {
        this.imageResId = resId
        return this
    }

    fun setDescription(description: String): TaskSuccessDialog {
        this.description = description
        return this
    }

    fun setAmount(amount: String?): TaskSuccessDialog {
        this.amount = amount
        return this
    }

    fun setDoubleReward(isDouble: Boolean): TaskSuccessDialog {
        this.doubleReward = isDouble
        return this
    }

    fun setType(type: String?): TaskSuccessDialog {
        this.type = type
        return this
    }

    fun setClickListener(clickListener: View.OnClickListener?): TaskSuccessDialog {
        this.clickListener = clickListener
        return this
    }

    fun setOnCloseListener(onCloseListener: OnCloseListener?): TaskSuccessDialog {
        this.closeListener = onCloseListener
        return this
    }

    fun setOpenMember(openMember: Boolean): TaskSuccessDialog {
        this.openMember = openMember
        return this
    }

    fun showIcon(): TaskSuccessDialog {
        visibility = View.VISIBLE
        return this
    }

    /**
     * Callback for the close icon only, kept separate from the button click listener.
     */
    interface OnCloseListener {
        fun onClose()
    }
}
