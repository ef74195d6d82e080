/*
 * Reuses WebViewActivity under its own route path, hiding the title bar and turning off dark
 * status bar text after the base views are set up.
 */
package com.du.metastar.common.base

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.common.manager.StatusBarStyle

@Route(path = "/common/DialogWebViewActivity")
class DialogWebViewActivity : WebViewActivity() {
    override fun initView() {
        super.initView()
        StatusBarStyle.setStatusBarDarkFont(this, false)
        cl_title_bar.visibility = View.GONE
    }

}
