package loading

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar
import com.du.metastar.common.R

/** The loading dialog of BaseActivity: a spinner over the screen that the user cannot dismiss. */
object LoadingDialogs {

    @JvmStatic
    fun create(activity: Activity): Dialog = Dialog(activity, R.style.custom_dialog).apply {
        setContentView(ProgressBar(activity))
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
