/*
 * Fills the text hooks of RightSureDialogBase with the message and the cancel and sure labels from
 * string resources, and gives an empty title. The click listener passes straight to the base.
 */
package com.du.metastar.common.dialog

import android.app.Activity
import android.view.View
import app.util.AppUtils
import com.du.metastar.common.R

/**
 * Logout confirmation on RightSureDialogBase. Its content, cancel and sure labels come from string
 * resources.
 */
class LogoutGameDialog(activity: Activity, listener: View.OnClickListener) :
    RightSureDialogBase(activity, listener) {

    override fun getContentText(): CharSequence {
        return AppUtils.getStringById(R.string.logout_game_msg)
    }

    override fun getCancelText(): CharSequence {
        return AppUtils.getStringById(R.string.cancel)
    }

    override fun getSureText(): CharSequence {
        return AppUtils.getStringById(R.string.sure)
    }

    /**
     * The title is an empty string, not null, which the nullable return type would also allow.
     */
    override fun getTitleText(): CharSequence? = ""


}
