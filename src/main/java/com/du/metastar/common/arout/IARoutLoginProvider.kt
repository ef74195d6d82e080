/*
 * ARouter service contract for requesting a verification code for an account, with the get-code
 * TextView passed in.
 */
package com.du.metastar.common.arout

import android.app.Activity
import android.widget.TextView
import com.alibaba.android.arouter.facade.template.IProvider

interface IARoutLoginProvider : IProvider {

    fun sendVerifyCode(activity:Activity,account:String,validate:String,tv_get_verify_code: TextView)
}
