/*
 * Update prompt showing the new version name and the release notes; its progress bar and progress
 * text are exposed so callers can report progress.
 */
package com.du.metastar.common.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import com.du.metastar.common.R
import app.util.AppUtils

@SuppressLint("SetTextI18n")
class NewVersionDialog(newVersionName: String, content: String) : BaseDialog() {

    var versionName = newVersionName
    var content = content

    override fun initViews(activity: Activity?) {
        val tvVersion = mView.findViewById<TextView>(R.id.tv_version)
        val tvContent = mView.findViewById<TextView>(R.id.tv_content)
        // Release notes use | as a line break, so "Fix A|Fix B" shows as two lines.
        tvContent.text = content.replace("|", "\n")
        tvVersion.text = "(v$versionName)"
        // Only in the online environment is the dialog kept from closing on back or an outside
        // tap.
        if (AppUtils.isOnlineEnv()) {
            dialog?.setCancelable(false)
            dialog?.setCanceledOnTouchOutside(false)
        }
    }

    override fun getLayoutRes(): Int = R.layout.dialog_check_new_version

    val progressBar: ProgressBar
        get() = mView.findViewById<ProgressBar>(R.id.progressBar)

    val progressText: TextView
        get() = mView.findViewById<TextView>(R.id.tv_progress)
}
