/*
 * Shows a dialog that appends the given text to the layout's content view and, on confirm, opens
 * this app's system details settings screen, started for a result under requestCode.
 */
package com.du.metastar.common.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import app.util.AppUtils
import com.du.metastar.common.R

class PermissionSettingsDialog(var content: String, var requestCode: Int) : BaseDialog() {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_permission
    }

    override fun initViews(activity: Activity?) {
        // 设置内容
        mView.findViewById<TextView>(R.id.tv_content).append(content)
        // 去设置
        mView.findViewById<TextView>(R.id.tv_sure)?.setOnClickListener {
            dismissDialog()
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val packageName: String = AppUtils.getContext().getPackageName()
            // A URI of the form package:com.example.app tells the settings screen which app's
            // details to show.
            val uri: Uri = Uri.fromParts("package", packageName, null)
            intent.setData(uri)
            activity?.startActivityForResult(intent, requestCode)
        }
    }
}
