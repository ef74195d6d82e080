/*
 * Builds a confirm dialog that shows the given text as its body, with localized cancel and sure
 * labels and an empty title, and passes the listener on to RightSureDialogBase.
 */
package com.du.metastar.common.dialog

import android.app.Activity
import android.view.View
import app.util.AppUtils
import com.du.metastar.common.R

class ContentSureDialog(activity: Activity, val content: String, listener: View.OnClickListener) :
    RightSureDialogBase(activity, listener) {

    override fun getCancelText(): CharSequence? {
        return AppUtils.getStringById(R.string.cancel)
    }

    override fun getContentText(): CharSequence? {
        return content
    }

    override fun getSureText(): CharSequence? {
        return AppUtils.getStringById(R.string.sure)
    }

    override fun getTitleText(): CharSequence? {
        return ""
    }


}
