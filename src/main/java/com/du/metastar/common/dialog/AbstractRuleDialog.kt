/*
 * Shows a rule dialog whose title, body and confirm label come from subclass hooks, with an
 * optional close icon and confirm background. showDialog inflates the layout, builds the dialog,
 * hides the close icon unless isCloseVisible returns true, and routes both close and confirm taps
 * through dismiss followed by onSure with the tapped view. onShown runs just before the dialog is
 * shown, and showing is skipped when the activity is finishing.
 */
package com.du.metastar.common.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.module.ui.R

/**
 * 规则弹窗
 */
abstract class AbstractRuleDialog(private var activity: Activity?) {
    private lateinit var mView: View
    private var dialog: Dialog? = null
    open fun isCloseVisible(): Boolean? {
        return false
    }

    fun setRootView(c: View) {
        mView = c
    }

    fun getDialog(): Dialog? {
        return dialog
    }

    fun getRootView(): View {
        return mView
    }

    fun getActivity(): Activity? {
        return activity
    }

    open fun onShown(activity: Activity?) {

    }

    fun setActivity(a: Activity?) {
        this.activity = a
    }

    fun setDialog(c: Dialog?) {
        dialog = c
    }

    fun showDialog() {
        val a = activity ?: return
        val view = View.inflate(a, R.layout.dialog_styles_rule, null)
        setRootView(view)
        dialog = CustomDialog.Builder(a)
            .setView(getRootView())
            .build()
        val tvSure = getRootView().findViewById<TextView>(R.id.tv_sure)
        val ivClose = getRootView().findViewById<ImageView>(R.id.iv_close)
        // A null result counts as false, so the icon is hidden, and GONE removes its layout space.
        if (isCloseVisible() == true) {
            ivClose.visibility = View.VISIBLE
        } else {
            ivClose.visibility = View.GONE
        }
        ivClose?.setOnClickListener {
            dialog?.dismiss()
            onSure(ivClose)
        }

        getRootView().findViewById<TextView>(R.id.tv_dialog_title)
            .setText(getTitleText())

        getRootView().findViewById<TextView>(R.id.tv_dialog_content)
            .setText(getContentText())

        tvSure.setText(getSureText())
        // Only replaces the layout's own background when the hook returns a drawable; the default
        // hook returns null.
        if (getSureBackground() != null) {
            tvSure.background = getSureBackground()
        }
        tvSure.setOnClickListener {
            dialog?.dismiss()
            onSure(tvSure)
        }

        onShown(a)


        if (activity?.isFinishing?.not() == true) dialog?.show()
    }

    open fun getSureBackground(): Drawable? {
        return null
    }

    abstract fun onSure(v: View?)

    abstract fun getContentText(): CharSequence?

    abstract fun getTitleText(): CharSequence?

    abstract fun getSureText(): CharSequence?
}
