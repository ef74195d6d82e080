/*
 * Prompt shown when real-name verification is missing. The content defaults to a string resource,
 * and the sure button closes the dialog and opens the verification route.
 */
package com.du.metastar.common.dialog

import android.app.Activity
import android.view.View

import com.du.metastar.common.R

import app.util.AppUtils

/**
 * 未实名认证时的提示弹框
 */
class RealNameRequiredDialog(
    activity: Activity?,
    var content: String? = AppUtils.getStringById(R.string.module_mine_cash_real_content)
) : AbstractAdDialog(activity) {
    override fun onShown(activity: Activity?) {
        super.onShown(activity)
        // Set after super.onShown, so this listener replaces any click listener set there on
        // tv_sure; onSure is left empty because the click is handled here.
        getRootView().findViewById<View>(R.id.tv_sure)?.setOnClickListener {
            dialog?.dismiss()
            AppUtils.navigateTo("/app/RealNameActivity")
        }
    }

    override fun getIconRes(): Int {
        return R.mipmap.module_mine_dialog_unable_to_withdraw
    }

    override fun getTitleText(): CharSequence {
        return AppUtils.getStringById(R.string.module_mine_cash_un_real_title)
    }

    override fun getContentText(): CharSequence? {
        return content
    }

    override fun getSureText(): CharSequence {
        return AppUtils.getStringById(R.string.module_mine_cash_go_real_name)
    }

    override fun onSure(v: View?) {

    }
}
