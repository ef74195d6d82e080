/*
 * Asks to confirm unbinding a WeChat account, formatting the nickname into the content and passing
 * the listener through to RightSureDialogBase.
 */
package com.du.metastar.common.dialog

import android.app.Activity
import android.view.View

import com.du.metastar.common.R

import app.util.AppUtils

/**
 * 解绑微信号弹框
 */
class UnbindWechatDialog(activity: Activity, val nickname: String, listener: View.OnClickListener) : RightSureDialogBase(activity, listener) {
    override fun getTitleText(): CharSequence? {
        TODO("Not yet implemented")
    }

    /**
     * String.format puts nickname into the placeholder of the is_unbind_wechat_account resource.
     */
    override fun getContentText(): CharSequence? {
        return String.format(
            AppUtils.getStringById(R.string.is_unbind_wechat_account), nickname
        )
    }

    override fun getSureText(): CharSequence? {
        return AppUtils.getStringById(R.string.sure)
    }

    override fun getCancelText(): CharSequence? {
        return AppUtils.getStringById(R.string.cancel)
    }
}
