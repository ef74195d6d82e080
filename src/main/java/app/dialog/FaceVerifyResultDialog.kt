/*
 * Shows the outcome of a failed face check: type "1" sets a fixed timeout title and hint, type "2"
 * sets a failure title with the caller's failMsg as the body, and any other value leaves the
 * layout's own texts. Both buttons pass their view to the same listener and then dismiss, so the
 * listener tells retry from back by the view's id.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.util.AppUtils
import com.du.metastar.R
import com.du.metastar.common.dialog.BaseDialog

/**
 * 认证结果弹框
 * type 1 : 超时
 * type 2 : 其他
 */
class FaceVerifyResultDialog(
    //1 : 超时
    //2: 其他
    var type: String,
    var failMsg: String,
    var lisener: View.OnClickListener,
) : BaseDialog() {

    private fun onRetryClick(v: View) {
        lisener.onClick(v)
        dialog?.dismiss()
    }

    private fun onBackClick(v: View) {
        lisener.onClick(v)
        dialog?.dismiss()
    }

    override fun initViews(activity: Activity?) {
        mView.findViewById<View>(R.id.tv_retry).setOnClickListener(this::onRetryClick)
        mView.findViewById<View>(R.id.tv_back).setOnClickListener(this::onBackClick)
        if (type == "1") {
            mView.findViewById<TextView>(com.du.star.R.id.tv_title).text =
                AppUtils.getStringById(com.du.star.R.string.module_mine_check_time_over)
            mView.findViewById<TextView>(com.du.star.R.id.tv_content).text =
                AppUtils.getStringById(com.du.star.R.string.module_mine_real_face_content_hint)
        } else if (type == "2") {
            mView.findViewById<TextView>(com.du.star.R.id.tv_title).text =
                AppUtils.getStringById(com.du.star.R.string.module_mine_check_real_fail)
            mView.findViewById<TextView>(com.du.star.R.id.tv_content).text = failMsg
        }
        // With both flags off, neither an outside touch nor the back key closes it; only the two
        // buttons do.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_face_verify_time_over
    }

}
