/*
 * Shows a consent dialog that cannot be dismissed by the back key or by outside taps, and whose
 * body text links to the user agreement and the privacy policy. Confirm dismisses and forwards the
 * tap to sureClickListener; cancel dismisses, tells the analytics agent the process is ending and
 * then kills the process.
 */
package com.du.metastar.common.dialog

import android.app.Activity
import android.graphics.Color
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import app.util.AppUtils
import com.du.metastar.common.R
import com.du.metastar.common.application.BaseApplication
import com.umeng.analytics.MobclickAgent

class UserAgreementDialog(var sureClickListener: View.OnClickListener?) : BaseDialog() {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_permission_agreement
    }

    override fun initViews(activity: Activity?) {
        // 屏蔽点外部消失和返回键
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        // 设置文本
        val tvContent: TextView = mView.findViewById<TextView>(R.id.tv_show_content)
        tvContent.text = buildAgreementText()
        // LinkMovementMethod is needed for the clickable spans to receive taps; the transparent
        // highlight hides the pressed-span colouring.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.highlightColor = Color.TRANSPARENT
        // 确定
        mView.findViewById<TextView>(R.id.tv_sure).setOnClickListener { v ->
            dismissDialog()
            sureClickListener?.onClick(v)
        }

        mView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismissDialog()
            // 退出应用
            MobclickAgent.onKillProcess(BaseApplication.application)
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }

    /**
     * Concatenates five strings and marks two ranges by their running lengths: with lengths 4, 6,
     * 3, 8 and 2, the agreement span covers 4 to 10 and the privacy span covers 13 to 21, both in
     * the same colour, while the last string gets no span.
     */
    fun buildAgreementText(): SpannableString {
        val s1: String = AppUtils.getStringById(R.string.dialog_permission_agreement_1)
        val s2: String = AppUtils.getStringById(R.string.dialog_permission_agreement_2)
        val s3: String = AppUtils.getStringById(R.string.dialog_permission_agreement_3)
        val s4: String = AppUtils.getStringById(R.string.privacy_policy)
        val s5: String = AppUtils.getStringById(R.string.dialog_permission_agreement_5)
        val agreementText = SpannableString(s1 + s2 + s3 + s4 + s5)
        // 设置可点击事件
        AppUtils.setClickableSpan(
            s1.length, s1.length + s2.length, agreementText,
            R.color.color_F17515, UserAgreementClickSpan()
        )
        AppUtils.setClickableSpan(
            s1.length + s2.length + s3.length,
            s1.length + s2.length + s3.length + s4.length, agreementText,
            R.color.color_F17515, PrivacyPolicyClickSpan()
        )
        return agreementText
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    class UserAgreementClickSpan : View.OnClickListener {
        override fun onClick(v: View?) {
            AppUtils.openUserAgreementPage()
        }
    }

    class PrivacyPolicyClickSpan : View.OnClickListener {
        override fun onClick(v: View?) {
            AppUtils.openPrivacyPolicyPage()
        }
    }
}
