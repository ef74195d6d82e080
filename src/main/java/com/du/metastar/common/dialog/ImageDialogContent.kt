/*
 * Dialog offering to save the given view as an invite poster through ShareHelper, or to cancel;
 * either choice dismisses it.
 */
package com.du.metastar.common.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.du.metastar.common.R
import app.ad.widget.ShareHelper

class ImageDialogContent(val activity: Activity, val view: View) : BaseBottomDialog() {

    override fun getLayoutRes(): Int = R.layout.preservation_dialog

    override fun initViews(activity: Activity?) {
        super.initViews(activity)
        // The activity used on save is this method's parameter, which shadows the constructor's
        // activity property.
        mView.findViewById<TextView>(R.id.tv_save).setOnClickListener { onSaveClick(activity, it) }
        mView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { onCancelClick(it) }
    }

    private fun onSaveClick(activity: Activity?, v: View) {
        ShareHelper.saveInvitePoster(activity, view)
        dismissDialog()
    }

    private fun onCancelClick(v: View) {
        dismissDialog()
    }
}
