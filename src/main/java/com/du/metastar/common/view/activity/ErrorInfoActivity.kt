/*
 * Shows an error message passed in the "error_info" string extra. The title asks the user to copy
 * the text below to the developers. The text view stays empty when the extra is absent.
 */
package com.du.metastar.common.view.activity

import android.widget.TextView
import com.du.metastar.common.R
import com.du.metastar.common.base.BaseActivity
import kotlin.LazyThreadSafetyMode

class ErrorInfoActivity : BaseActivity() {

    private val tv_show_error_info: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.tv_show_error_info)
    }

    override fun initTitle(): String? = "出错了,将下面信息复制给开发者"

    override fun getLayoutRes(): Int = R.layout.activity_error_info
    override fun initListen() {

    }

    override fun initView() {
        val error = intent.getStringExtra("error_info")
        tv_show_error_info.text = error
    }

    override fun initData() {

    }

}
