/*
 * Confirmation dialog that supplies its title, content and confirm label to AbstractRuleDialog and
 * forwards the confirm click to the caller's listener. After the dialog is shown, it hides an
 * empty title, aligns the content by its line count, and uses showClose both for the close button
 * and for whether outside touches and the back key cancel the dialog.
 */
package com.du.metastar.common.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.module.ui.R

class ConfirmDialog(
    activity: Activity?,
    title: String,
    content: String,
    sureString: String,
    click: View.OnClickListener?,
    shwoClose: Boolean = true
) : AbstractRuleDialog(activity) {
    var sureString: String = sureString
    var title: String = title
    var content: String = content
    val clickListener: View.OnClickListener? = click

    override fun onShown(activity: Activity?) {
        super.onShown(activity)
        // Comparing against true treats both a null title and an empty title as missing, and hides
        // the title view in either case.
        if (getTitleText()?.isNotEmpty() != true) {
            getRootView().findViewById<TextView>(R.id.tv_dialog_title).visibility =
                View.GONE
        }
        //内容重新调整位置
        val tvDesc = getRootView().findViewById<TextView>(R.id.tv_dialog_content)
        tvDesc.text = getContentText()
        // post waits for layout, because lineCount is 0 before the text is laid out; one line is
        // centred and, for example, three lines are start-aligned.
        tvDesc.post {
            if (tvDesc.lineCount <= 1) {
                tvDesc.gravity = Gravity.CENTER
            } else {
                tvDesc.gravity = Gravity.CENTER_VERTICAL or Gravity.START
            }
        }

        getDialog()?.setCanceledOnTouchOutside(showClose)
        getDialog()?.setCancelable(showClose)
    }

    var showClose: Boolean = shwoClose //是否显示关闭按钮

    override fun getTitleText(): CharSequence? {
        return title
    }

    override fun getContentText(): CharSequence? {
        return content
    }

    override fun getSureText(): CharSequence? {
        return sureString
    }

    override fun onSure(v: View?) {
        clickListener?.onClick(v)
    }

    override fun isCloseVisible(): Boolean? {
        return showClose
    }
}
