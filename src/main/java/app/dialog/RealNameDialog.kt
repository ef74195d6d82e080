/*
 * Centered prompt asking the user to complete real-name verification; it supplies title, message
 * and confirm texts, the title from the com.du.star resources, and hands activity and listener to
 * AbstractCenterDialog.
 */
package app.dialog

import android.app.Activity
import android.view.View
import app.util.AppUtils
import com.du.metastar.R
import com.du.metastar.common.dialog.AbstractCenterDialog

class RealNameDialog(activity: Activity, listener: View.OnClickListener) :
    AbstractCenterDialog(activity, listener) {

    override fun getContentText(): CharSequence {
        return AppUtils.getStringById(R.string.string_real_name_un)
    }

    override fun getSureText(): CharSequence {
        return AppUtils.getStringById(R.string.string_real_name_go)
    }

    override fun getTitleText(): CharSequence {
        return AppUtils.getStringById(com.du.star.R.string.string_dialog_title)
    }
}
