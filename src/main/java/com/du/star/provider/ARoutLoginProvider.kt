/*
 * Registered under an ARouter path, this login provider forwards verify-code requests to
 * VerifyCodeManager, passing the account, ticket and button through unchanged; init does nothing.
 */
package com.du.star.provider

import android.app.Activity
import android.content.Context
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.common.arout.IARoutLoginProvider
import app.verify.VerifyCodeManager

@Route(path = "/login/ARoutLoginProvider")
class ARoutLoginProvider : IARoutLoginProvider {
    override fun sendVerifyCode(
        activity: Activity,
        account: String,
        ticket: String,
        tv_get_verify_code: TextView
    ) {
        VerifyCodeManager.requestVerifyCode(activity, account, ticket, "", tv_get_verify_code)
    }

    override fun init(context: Context?) {
    }
}
