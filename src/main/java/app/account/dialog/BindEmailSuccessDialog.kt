/*
 * Center dialog shown after email binding succeeds. It uses the same base and listener wiring as
 * BindEmailDialog and differs only in the three string resources it returns for title, body and
 * confirm button.
 */
package app.account.dialog

import android.app.Activity
import android.view.View
import app.util.AppUtils
import com.du.metastar.common.dialog.AbstractCenterDialog
import com.du.star.R

class BindEmailSuccessDialog(
    activity: Activity,
    listener: View.OnClickListener
) :
    AbstractCenterDialog(activity, listener) {

    override fun getContentText(): CharSequence? {
        return AppUtils.getStringById(R.string.string_bind_email_success_content)
    }

    override fun getSureText(): CharSequence? {
        return AppUtils.getStringById(R.string.string_bind_email_go_login)
    }

    override fun getTitleText(): CharSequence? {
        return AppUtils.getStringById(R.string.string_bind_email_success)
    }

}
