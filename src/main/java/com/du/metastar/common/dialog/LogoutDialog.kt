/*
 * Logout confirmation built on the right-sure base, with a localized message and cancel and sure
 * labels.
 */
package com.du.metastar.common.dialog

import android.app.Activity
import android.view.View
import com.du.metastar.common.R
import app.util.AppUtils

class LogoutDialog(activity: Activity, listener: View.OnClickListener) : RightSureDialogBase(activity, listener) {

    override fun getContentText(): CharSequence? = AppUtils.getStringById(R.string.logout_msg)

    /**
     * An empty title makes the base skip setting the title, so the layout's own title text stays.
     */
    override fun getTitleText(): CharSequence? = ""

    override fun getCancelText(): CharSequence? = AppUtils.getStringById(R.string.cancel)

    override fun getSureText(): CharSequence? = AppUtils.getStringById(R.string.sure)
}
