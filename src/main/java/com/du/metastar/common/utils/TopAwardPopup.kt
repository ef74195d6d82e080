/*
 * Shows a full-width award popup at the top of an activity and dismisses it when either of its two
 * buttons is clicked. The PopupWindow is created once on the first show that gets past the null
 * and finishing checks, then reused, and it holds the activity only weakly. Any exception while
 * showing or dismissing is printed and swallowed.
 */
package com.du.metastar.common.utils

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.du.metastar.common.R
import java.lang.ref.WeakReference

class TopAwardPopup {


    lateinit var activityRef: WeakReference<Activity>
    private var popupWindow: PopupWindow? = null

    fun dismiss() {
        try {
            popupWindow?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun show(activity: Activity?, clickListener: View.OnClickListener): PopupWindow? {
        try {
            if (activity == null) return null
            if (activity.isFinishing) return null
            this.activityRef = WeakReference<Activity>(activity)
            // The view and click listener are bound only on the first call; later calls reuse them
            // and ignore their clickListener.
            if (popupWindow == null) {
                popupWindow = PopupWindow()
                val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // With a non-null root and no attach flag, inflate adds the layout to the new
                // LinearLayout and returns that wrapper.
                val view = inflater.inflate(R.layout.dialog_home_award_top, LinearLayout(activity))
                view.findViewById<View>(R.id.tv_sure).setOnClickListener {
                    clickListener.onClick(it)
                    dismiss()
                }
                view.findViewById<View>(R.id.iv_close).setOnClickListener {
                    clickListener.onClick(it)
                    dismiss()
                }
                popupWindow?.contentView = view
                popupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
                popupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                popupWindow?.setAnimationStyle(R.style.PopupTopAnim)
            }
            popupWindow?.let { view ->
                val top = activityRef.get()?.window?.decorView
                view.showAtLocation(top, Gravity.TOP, 0, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returned even when showing failed, so callers may get a window that is not visible, or
        // null.
        return popupWindow
    }

}
