/*
 * Shows a centred confirm dialog whose title, body and confirm label come from subclass hooks, and
 * reports taps on confirm or close to one click listener. showDialog inflates the layout, stores
 * it as the root view and builds the dialog. The isCancelable flag decides both touch-outside
 * dismissal and whether the close icon is visible. Both buttons dismiss first and then pass their
 * own view to the listener, so the listener can tell them apart by view. The dialog is shown only
 * while the activity is not finishing, after onShown has run.
 */
package com.du.metastar.common.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.du.metastar.common.R

abstract class AbstractCenterDialog(private var activity: Activity?, private var clickListener: View.OnClickListener?) {
    private lateinit var mView: View
    private var dialog: Dialog? = null
    fun getDialog(): Dialog? {
        return dialog
    }

    fun getRootView(): View {
        return mView
    }

    fun getClickListener(): View.OnClickListener? {
        return clickListener
    }

    fun getActivity() = activity

    open fun onShown(activity: Activity?) {

    }

    fun setActivity(a: Activity?) {
        this.activity = a
    }

    fun setDialog(c: Dialog?) {
        dialog = c
    }

    fun setClickListener(b: View.OnClickListener?) {
        this.clickListener = b
    }

    fun setRootView(c: View) {
        mView = c
    }

    /**
     * Any exception thrown by dismiss is printed and not rethrown.
     */
    fun dismissDialog() {
        try {
            dialog?.dismiss()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun showDialog(isCancelable: Boolean) {
        val a = activity ?: return
        val view = View.inflate(a, R.layout.dialog_styles_center_sure, null)
        setRootView(view)
        dialog = CustomDialog.Builder(a)
            .setView(getRootView())
            .setCanceledOnTouchOutside(isCancelable)
            .build()
        val tvSure = getRootView().findViewById<TextView>(R.id.tv_sure)
        val ivClose = getRootView().findViewById<ImageView>(R.id.iv_close)
        val tvTitle = getRootView().findViewById<TextView>(R.id.tv_title)
        if (isCancelable) {
            ivClose.visibility = View.VISIBLE
        } else {
            // INVISIBLE, unlike GONE, still takes up the icon's layout space.
            ivClose.visibility = View.INVISIBLE
        }

        val tvDialogContent = getRootView().findViewById<TextView>(R.id.tv_dialog_content)
        tvDialogContent.setText(getContentText())
        // Runs after layout, when lineCount is known: one line is centred, while more lines are
        // start-aligned and vertically centred.
        tvDialogContent.post {
            if (tvDialogContent.lineCount <= 1) {
                tvDialogContent.gravity = Gravity.CENTER
            } else {
                tvDialogContent.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            }
        }
        tvSure.setText(getSureText())
        tvTitle.setText(getTitleText())
        tvSure.setOnClickListener {
            dialog?.dismiss()
            clickListener?.onClick(tvSure)
        }
        ivClose.setOnClickListener {
            dialog?.dismiss()
            clickListener?.onClick(ivClose)
        }

        // Set synchronously before the posted check runs; the posted block above later replaces
        // this gravity.
        if (tvDialogContent.lineCount > 1) {
            tvDialogContent.gravity = Gravity.START
        } else {
            tvDialogContent.gravity = Gravity.CENTER_HORIZONTAL
        }

        onShown(a)
        if (activity?.isFinishing?.not() == true) dialog?.show()
    }

    abstract fun getTitleText(): CharSequence?

    abstract fun getContentText(): CharSequence?

    abstract fun getSureText(): CharSequence?
}
