/*
 * Shows a reward prompt that can be left only through its confirm or cancel button, since back and
 * outside taps are both disabled. Both buttons get rounded backgrounds from DrawableHelper, and a
 * click on either dismisses the dialog and then passes the clicked view to the single listener.
 */
package com.du.metastar.common.dialog

import android.app.Activity
import android.view.View
import com.du.metastar.common.R
import com.du.metastar.common.utils.DrawableHelper

class HomeAwardDialog(var listener: View.OnClickListener) : BaseDialog() {

    override fun getLayoutRes(): Int = R.layout.dialog_home_award

    override fun initViews(activity: Activity?) {
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)

        val tvSureAward = mView.findViewById<View>(R.id.tv_sure_award)
        tvSureAward?.let { tv ->
            tv.setOnClickListener { onSureAwardClick(it) }
            tv.background = DrawableHelper.createGradientDrawable(
                    gradientStartColor = R.color.color_ff6f4d,
                    gradientEndColor = R.color.color_fc1849,
                    cornerRadius = R.dimen.qb_px_40,
                )
        }
        val tvCancelAward = mView.findViewById<View>(R.id.tv_cancel_award)
        tvCancelAward?.let { tv ->
            tv.setOnClickListener { onCancelAwardClick(it) }
            tv.background = DrawableHelper.createGradientDrawable(
                    solidColor = R.color.color_EEEEEE,
                    cornerRadius = R.dimen.qb_px_40,
            )
        }

    }

    /**
     * Confirm and cancel forward to the same listener, so the caller tells them apart by the
     * clicked view, for example by its id.
     */
    private fun onSureAwardClick(v: View) {
        dialog?.dismiss()
        listener.onClick(v)
    }

    private fun onCancelAwardClick(v: View) {
        dialog?.dismiss()
        listener.onClick(v)
    }

}
