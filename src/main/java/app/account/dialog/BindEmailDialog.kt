/*
 * Confirmation dialog that asks the user to bind an email. The shared center-dialog base handles
 * layout and clicks; this class supplies only its title, body and confirm-button text from string
 * resources.
 */
package app.account.dialog

import android.app.Activity
import android.view.View
import app.util.AppUtils
import com.du.metastar.common.dialog.AbstractCenterDialog
import com.du.star.R

class BindEmailDialog(
    activity: Activity,
    listener: View.OnClickListener
) :
    AbstractCenterDialog(activity, listener) {

    override fun getContentText(): CharSequence? {
        return AppUtils.getStringById(R.string.string_bind_email_content)
    }

    override fun getSureText(): CharSequence? {
        return AppUtils.getStringById(R.string.string_bind_email_go)
    }

    override fun getTitleText(): CharSequence? {
        return AppUtils.getStringById(R.string.string_bind_email)
    }

}
