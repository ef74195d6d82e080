/*
 * Base for dialogs pinned to the bottom of the screen. It sets gravity, the window animation, full
 * screen width, and a height taken from getDimAmount as a fraction of screen height.
 */
package com.du.metastar.common.dialog

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup

import com.du.metastar.common.R

abstract class BaseBottomDialog : BaseDialog() {

    override fun initViews(activity: Activity?) {
        if (activity != null) {
            val window = dialog?.window
            window?.setGravity(Gravity.BOTTOM)
            window?.setWindowAnimations(R.style.dialogWindowAnim)
            val wl = window?.attributes
            if(null != wl){
                // Falls back to 1080 px when the display metrics give no width.
                wl.width = activity.resources?.displayMetrics?.widthPixels?:1080
            }
            // getDimAmount also acts as the height fraction: 0.5 on a 2000 px tall screen gives
            // 1000 px, while zero or less wraps the content.
            if (getDimAmount() > 0 && activity.resources.displayMetrics?.heightPixels?:0 > 0) {
                wl?.height = (activity.resources.displayMetrics.heightPixels * getDimAmount()).toInt()
            } else {
                wl?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            window?.attributes = wl
            dialog?.setCanceledOnTouchOutside(true)
        }
    }

    /**
     * 获取屏幕比
     */
    override fun getWidthRatio(): Float {
        return 1.0f
    }

}
