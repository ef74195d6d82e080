/*
 * Drives an email-binding form: an image captcha, a request for an email code, then a bind call.
 * initData asks the presenter for a captcha, and showCaptchaImg shows the image and keeps its key.
 * The get-code click validates the typed email and captcha, then sends both with that key. Confirm
 * validates all three fields and passes them, plus the password and email from the launching
 * intent, to the presenter's bindEmail. goLogin shows a dialog whose sure button opens the login
 * screen and closes this one.
 */
package com.du.star.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.common.beans.CaptchaBean
import com.du.metastar.common.manager.StatusBarStyle
import com.du.metastar.common.mvp.BaseMvpActivity
import com.du.metastar.common.utils.BitmapUtils
import com.du.metastar.common.utils.ClickFilter
import com.du.metastar.common.utils.DrawableHelper
import com.du.metastar.common.widget.InputViewWithClose
import com.du.star.R
import app.util.AppUtils
import app.account.dialog.BindEmailSuccessDialog
import login.RegisterValidator
import presenter.EditEmailPresenter
import app.verify.InputValidator
import app.verify.VerifyCodeManager
import contract.EditEmailView

@Route(path = "/login/EditEmailActivity")
class EditEmailActivity : BaseMvpActivity<EditEmailPresenter>(),
    EditEmailView, View.OnClickListener {

    /**
     * Replaced by showCaptchaImg on each captcha load and sent with every verify-code request, so
     * it pairs with the image currently shown.
     */
    private var captchaKey=""

    /**
     * Views are looked up on first access without locking, so these are only touched from the UI
     * thread.
     */
    private val iv_captcha_code by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.iv_captcha_code) }
    private val tv_get_verify_code by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tv_get_verify_code) }
    private val tv_confirm by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tv_confirm) }

    private val et_input_email by lazy(LazyThreadSafetyMode.NONE) { findViewById<InputViewWithClose>(R.id.et_input_email) }
    private val et_input_img_code by lazy(LazyThreadSafetyMode.NONE) { findViewById<InputViewWithClose>(R.id.et_input_img_code) }
    private val et_input_email_code by lazy(LazyThreadSafetyMode.NONE) { findViewById<InputViewWithClose>(R.id.et_input_email_code) }

    private val ll_img_code by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.ll_img_code) }
    private val ll_email_code by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.ll_email_code) }

    /**
     * Kotlin's toString on a null extra yields the text "null", so this is never null even when
     * the intent lacks the key.
     */
    private val pwdStr by lazy {
        intent?.getStringExtra("user_pwd").toString()
    }
    private val emailStr by lazy {
        intent?.getStringExtra("user_mobile_email").toString()
    }

    override fun createPresenter(): EditEmailPresenter = EditEmailPresenter()

    override fun getLayoutRes() = R.layout.activity_edit_email

    /**
     * The dialog callback gets the clicked view; only the tv_sure id navigates and finishes, and
     * any other id is ignored.
     */
    override fun goLogin() {
        BindEmailSuccessDialog(this) {
            when (it?.id) {
                R.id.tv_sure -> {
                    AppUtils.navigateTo("/login/LogInActivity")
                    finish()
                }
            }
        }.showDialog(false)
    }

    override fun initData() {
        mPresenter.loadCaptcha()
    }

    override fun initListen() {
        iv_captcha_code.setOnClickListener(this)
        tv_get_verify_code.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
    }

    override fun initTitle(): String = getString(R.string.string_bind_email)

    override fun initView() {
        // One drawable object is assigned to all three backgrounds below.
        val defaultDrawable = DrawableHelper
            .createGradientDrawable(
                solidColor = R.color.color_101010,
                strokeWidth = R.dimen.qb_px_2,
                cornerRadius = R.dimen.qb_px_12,
                strokeColor = R.color.color_86471C
            )
        et_input_email.background = defaultDrawable
        ll_img_code.background = defaultDrawable
        ll_email_code.background = defaultDrawable
    }

    /**
     * These getters read the field each time, so every use sees the text as it is at that moment.
     */
    private val captchaCode: String
        get() = et_input_img_code.getInputContent()

    private val emailCode: String
        get() = et_input_email_code.getInputContent()

    private val emailString: String
        get() = et_input_email.getInputContent()

    override fun onClick(v: View?) {
        // Handling goes on only when isClickAllowed returns true; any other click is dropped
        // here.
        if (!ClickFilter.isClickAllowed(v)) return
        when (v?.id) {
            R.id.tv_get_verify_code -> {
                val emailValidation = InputValidator.validateEmail(emailString)
                // The validators return "OK" on success; any other result is treated as a message
                // and shown as a toast.
                if (emailValidation != "OK") {
                    toast(emailValidation)
                    return
                }
                val captchaValidation = InputValidator.validateCaptcha(captchaCode)
                if (captchaValidation != "OK") {
                    toast(captchaValidation)
                    return
                }

                // The captcha text and its key go together, so a stale captchaKey pairs the code
                // with the wrong image.
                VerifyCodeManager.requestVerifyCode(
                    this,
                    emailString,
                    captchaCode,
                    captchaKey, tv_get_verify_code
                )
            }

            R.id.iv_captcha_code -> {
                // Fetches a fresh captcha, which replaces the previous key once showCaptchaImg
                // runs.
                mPresenter?.loadCaptcha()
            }

            R.id.tv_confirm -> {
                //校验邮箱、图形验证码和邮箱验证码
                if (RegisterValidator
                        .validateAccountStep(emailString, captchaCode, emailCode)
                ) {
                    // The typed email goes as account, while email is the value passed in by the
                    // intent.
                    mPresenter.bindEmail(
                      account=  emailString,
                       email=emailStr,
                       password=pwdStr,
                       code=emailCode,
                    )
                }
            }
        }
    }

    override fun setStatusBar() {
        StatusBarStyle.setStatusBarDarkFont(this, false)
    }

    override fun showCaptchaImg(captchaBean: CaptchaBean) {
        captchaKey = captchaBean.key
        // The image string is split on commas and index 1 is decoded, e.g.
        // "data:image/png;base64,AAAA" gives "AAAA"; a string without a comma throws here.
        val bitmap = BitmapUtils.decodeBase64(captchaBean.img.split(",").get(1))
        iv_captcha_code.setImageBitmap(bitmap)
    }

}
