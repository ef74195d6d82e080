/*
 * Logout confirmation dialog: it only supplies the title, message, cancel and confirm texts from
 * string resources to RightSureDialogBase, and passes the activity and click listener straight to
 * that base class.
 */
package app.dialog

import android.app.Activity
import android.view.View
import app.util.AppUtils
import com.du.metastar.R
import com.du.metastar.common.dialog.RightSureDialogBase

class LogoutDialog(activity: Activity, listener: View.OnClickListener) : RightSureDialogBase(activity,listener) {
    override fun getCancelText(): CharSequence? {
        return AppUtils.getStringById(R.string.string_cancel)
    }

    override fun getContentText(): CharSequence? {
        return AppUtils.getStringById(R.string.string_logout_msg)
    }

    override fun getSureText(): CharSequence? {
        return AppUtils.getStringById(R.string.string_confirm)
    }

    override fun getTitleText(): CharSequence? {
        return AppUtils.getStringById(R.string.string_setting_logout)
    }
}
