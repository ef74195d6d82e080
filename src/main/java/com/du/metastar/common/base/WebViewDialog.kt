/*
 * Shows a web page in a bottom dialog dimmed at 0.8. initViews finds the wrap view and hands it
 * this dialog and the URL. Back presses go to the web view's history through the returned
 * listener.
 */
package com.du.metastar.common.base

import android.app.Activity
import com.du.metastar.common.R
import com.du.metastar.common.dialog.BaseBottomDialog
import com.du.metastar.common.dialog.CustomDialog
import com.du.metastar.common.widget.WebViewWrapView

class WebViewDialog(var url : String?) : BaseBottomDialog() {
    var webView : WebViewWrapView ?= null
    override fun getLayoutRes(): Int {
        return R.layout.dialog_web_view
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun initViews(activity: Activity?) {
        super.initViews(activity)
        // Taps outside the dialog do not close it.
        dialog?.setCanceledOnTouchOutside(false)
        webView = mView.findViewById(R.id.webView)
        webView?.setDialog(this)
        webView?.setUrl(url)
    }

    override fun getDialogAnimation(): CustomDialog.OnBackPressedListener? {

        return object : CustomDialog.OnBackPressedListener {
            override fun onBack() {
                webView?.goBack()
            }
        }
    }
}
