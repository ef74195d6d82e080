/*
 * Builds and shows a styled dialog whose icon, title, body and confirm label come from subclass
 * hooks, then asks the ad manager's task provider to render a full-screen ad inside the dialog's
 * container view. showDialog inflates the layout, stores it as the root view, wires the close and
 * confirm buttons, calls onShown, starts the ad request and finally shows the dialog only while
 * the activity is not finishing. The dialog closes on a close tap, on confirm (which then calls
 * onSure), or when the ad reports its award result.
 */
package com.du.metastar.common.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.module.ui.R
import ad.AdManager
import callback.AdCallback

abstract class AbstractAdDialog(
    var activity: Activity?
) {
    /**
     * Set by showDialog before any lookup; as a lateinit property, reading it through getRootView
     * before the first showDialog call throws.
     */
    private lateinit var mView: View
    var dialog: Dialog? = null

    fun setRootView(c: View) {
        mView = c
    }

    fun getRootView(): View {
        return mView
    }

    fun showDialog() {
        val a = activity ?: return
        val view = View.inflate(a, R.layout.dialog_styles_1, null)
        setRootView(view)
        dialog = CustomDialog.Builder(a)
            .setView(getRootView())
            .build()
        val tvSure = getRootView().findViewById<TextView>(R.id.tv_sure)
        val ivClose = getRootView().findViewById<ImageView>(R.id.iv_close)
        ivClose?.setOnClickListener {
            dialog?.dismiss()
        }

        getRootView().findViewById<ImageView>(R.id.iv_dialog_icon)
            .setImageResource(getIconRes())

        getRootView().findViewById<TextView>(R.id.tv_dialog_title)
            .setText(getTitleText())

        val tvDialogContent = getRootView().findViewById<TextView>(R.id.tv_dialog_content)
        tvDialogContent.setText(getContentText())
        // Line count is only known after layout, so the check is posted: one line is centred,
        // while two or more lines are start-aligned and vertically centred.
        tvDialogContent.post {
            if (tvDialogContent.lineCount <= 1) {
                tvDialogContent.gravity = Gravity.CENTER
            } else {
                tvDialogContent.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            }
        }

        tvSure.setText(getSureText())
        tvSure.setOnClickListener {
            dialog?.dismiss()
            onSure(tvSure)
        }

        onShown(a)


        if (activity == null) return
        val adProvider = AdManager.getTaskAdProvider()

        adProvider?.showFullScreenAdInContainer(
            activity!!,
            dialog?.findViewById<View>(R.id.container) as ViewGroup,
            "award_type_image_text_earn_rewards",
            object : AdCallback() {
                override fun onAwardResult(isAward: Boolean, adPlatform: String?) {
                    dialog?.dismiss()
                }

                override fun onError(code: String?, errMsg: String?) {
                }
            }
        )

        if (activity?.isFinishing?.not() == true) dialog?.show()
    }

    open fun onShown(activity: Activity?) {

    }

    abstract fun onSure(v: View?)

    abstract fun getContentText(): CharSequence?

    abstract fun getTitleText(): CharSequence?

    abstract fun getSureText(): CharSequence?

    abstract fun getIconRes(): Int
}
