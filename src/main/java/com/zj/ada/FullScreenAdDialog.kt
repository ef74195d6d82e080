/*
 * Full-screen dialog with no title bar that cannot be cancelled while it is showing; dismiss
 * restores cancelable.
 */
package com.zj.ada

import android.app.Activity

internal class FullScreenAdDialog(activity: Activity) : BaseDialog(activity, android.R.style.Theme_NoTitleBar) {

    override fun dismiss() {
        super.setCancelable(true)
        super.dismiss()
    }

    override fun show() {
        super.setCancelable(false)
        super.show()
    }
}
