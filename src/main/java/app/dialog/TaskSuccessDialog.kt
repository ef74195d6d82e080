/*
 * Reward dialog showing the amount, with a content line chosen by welfareDailyId: 1 and 2 each set
 * their own text and log two analytics events, while any other value, null included, logs nothing
 * and keeps the layout's text. The sure button only dismisses.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.ad.widget.AnalyticsHelper
import app.util.AppUtils
import com.du.star.R
import com.du.metastar.common.dialog.BaseDialog

class TaskSuccessDialog(val amount: String?,val welfareDailyId:Int?) : BaseDialog() {
    private var contentView: TextView? = null
    private var amountView: TextView? = null
    private var sureButton: TextView? = null

    private fun onSureClick(v: View) {
        dismissDialog()
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_task_success11
    }

    override fun initViews(activity: Activity?) {
        amountView = mView.findViewById(R.id.tv_amount)
        contentView = mView.findViewById(R.id.tv_content)
        // tv_sure comes from the com.du.metastar resources, unlike the other views bound here.
        sureButton = mView.findViewById(com.du.metastar.R.id.tv_sure)
        amountView?.setText(amount)
        // Events are logged while the views are built, so each time initViews runs, not when the
        // button is tapped.
        if (welfareDailyId == 1) {
            AnalyticsHelper.trackEvent(activity, "click_mining_task_wsm")
            AnalyticsHelper.trackEventWithSlot(activity, "click_mining_reward_wsm")
            contentView?.text = AppUtils.getStringById(com.du.metastar.R.string.string_wsm)
        } else if (welfareDailyId == 2) {
            AnalyticsHelper.trackEvent(activity, "click_mining_task_hash")
            AnalyticsHelper.trackEventWithSlot(activity, "click_mining_reward_hash")
            contentView?.text = AppUtils.getStringById(com.du.metastar.R.string.string_my_assets_hash)
        }
        sureButton?.setOnClickListener(this@TaskSuccessDialog::onSureClick)
    }
}
