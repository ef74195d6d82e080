/*
 * Non-cancelable dialog showing the given failure message; its back button dismisses it and
 * finishes the activity passed to initViews.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.du.metastar.R
import com.du.metastar.common.dialog.BaseDialog

class RealNameFailDialog(var msg:String) : BaseDialog() {

    private fun onBackClick(activity: Activity?,view: View) {
        dialog?.dismiss()
        activity?.finish()
    }

    override fun initViews(activity: Activity?) {
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // The lambda captures the activity from initViews, so with a null activity a tap only
        // dismisses the dialog.
        mView.findViewById<View>(R.id.tv_back).setOnClickListener(){onBackClick(activity,it)}
        mView.findViewById<TextView>(com.du.star.R.id.tv_content).text = msg
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_real_name_fail
    }
}
