/*
 * Drives an email registration screen: views are looked up lazily, the presenter supplies the
 * captcha image and protocol text, and every click goes through one onClick dispatcher. Requesting
 * an email code first checks the email and then the captcha before asking the presenter to send
 * it. Registering checks all six inputs with RegisterValidator and then the agreement checkbox
 * before calling register. The captcha key stored by showCaptchaImg is shared state that
 * loadDataNoExist later hands to VerifyCodeManager, and openLoginActivity forwards the email and
 * source to the login route.
 */
package com.du.star.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.common.beans.CaptchaBean
import com.du.metastar.common.mvp.BaseMvpActivity
import com.du.metastar.common.manager.StatusBarStyle
import com.du.metastar.common.utils.BitmapUtils
import com.du.metastar.common.utils.ClickFilter
import com.du.metastar.common.utils.DrawableHelper
import com.du.metastar.common.widget.InputViewWithClose
import com.du.star.R
import contract.RegisterView
import login.RegisterValidator
import presenter.RegisterPresenter
import app.util.AppUtils
import app.verify.InputValidator
import app.verify.VerifyCodeManager

@Route(path = "/login/RegisterActivity")
class RegisterActivity : BaseMvpActivity<RegisterPresenter>(), RegisterView, View.OnClickListener {

    /**
     * Holds the key from the most recent captcha shown; it starts empty until showCaptchaImg runs
     * and is replaced each time a new captcha arrives.
     */
    private var captchaKey: String = ""
    /**
     * Each view is found on first access, so none of them may be read before the layout is set;
     * NONE skips the locking that lazy does by default.
     */
    private val etInputEmail: InputViewWithClose by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.et_input_email) }
    private val ctlImgCode: View by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.ctl_img_code) }
    private val ctlEmailCode: View by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.ctl_email_code) }
    private val etInputPassword: InputViewWithClose by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.et_input_password) }
    private val etInputAgainPassword: InputViewWithClose by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.et_input_again_password) }
    private val etInputInviteCode: InputViewWithClose by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.et_input_invite_code) }
    private val etInputImgCode: InputViewWithClose by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.et_input_img_code) }
    private val etInputEmailCode: InputViewWithClose by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.et_input_email_code) }
    private val tvGetVerifyCode: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tv_get_verify_code) }
    private val ivCaptchaCode: ImageView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.iv_captcha_code) }
    private val llCheck: View by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.ll_check) }
    private val ivCheckBox: ImageView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.iv_check_box) }
    private val tvRegister: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tv_register) }
    private val tvLanguage: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tv_language) }
    private val llProtocol: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.ll_protocol) }

    /**
     * Reads the int extra with a default of 0, and the elvis also yields 0 when intent is null;
     * the value is later forwarded as the login source.
     */
    private val registerSource by lazy {
        intent?.getIntExtra("register_source", 0)
            ?: 0
    }

    override fun setStatusBar() {
        StatusBarStyle.setStatusBarDarkFont(this, false)
    }

    override fun getLayoutRes(): Int = R.layout.activity_register

    override fun initView() {
        // A single drawable instance is reused as the background of all six input containers.
        val drawable = DrawableHelper.createGradientDrawable(null, null, R.color.color_101010, R.dimen.qb_px_2, R.color.color_86471C, R.dimen.qb_px_12)
        etInputEmail.setBackground(drawable)
        ctlImgCode.setBackground(drawable)
        ctlEmailCode.setBackground(drawable)
        etInputPassword.setBackground(drawable)
        etInputAgainPassword.setBackground(drawable)
        etInputInviteCode.setBackground(drawable)

        setProtocolSpann()
    }

    private fun setProtocolSpann(){
        llProtocol.text = mPresenter.getProtocolSpan()
        // LinkMovementMethod makes clickable spans in the protocol text respond to taps, and the
        // transparent highlight color hides the highlight shown on a tap.
        llProtocol.movementMethod = LinkMovementMethod.getInstance()
        llProtocol.highlightColor = Color.TRANSPARENT
    }

    override fun initListen() {
        tvGetVerifyCode.setOnClickListener(this)
        ivCaptchaCode.setOnClickListener(this)
        llCheck.setOnClickListener(this)
        tvRegister.setOnClickListener(this)
        tvLanguage.setOnClickListener(this)
    }

    override fun initData() {
        mPresenter.loadCaptcha()
    }

    override fun loadDataNoExist() {
        // Combines the current email and captcha inputs with the key from the latest
        // showCaptchaImg call, and also passes the get-code button view.
        VerifyCodeManager.requestVerifyCode(this, getEmailString(), getCaptchaCode(), captchaKey, tvGetVerifyCode)
    }


    /**
     * Each getter reads the field's current content on every call, so later edits are always
     * picked up.
     */
    private fun getCaptchaCode() = etInputImgCode.getInputContent()

    private fun getEmailCode() = etInputEmailCode.getInputContent()

    private fun getEmailString() = etInputEmail.getInputContent()

    private fun getInviteCode() = etInputInviteCode.getInputContent()

    private fun getPwdStr(): String = etInputPassword.getInputContent()

    private fun getConfirmPassword(): String = etInputAgainPassword.getInputContent()

    override fun createPresenter(): RegisterPresenter = RegisterPresenter()

    override fun onClick(v: View?) {
        // Handling continues only when isClickAllowed returns true; any other result drops the
        // click before the view id is read.
        if (!ClickFilter.isClickAllowed(v)) return
        val id = v?.id
        when {
            id == R.id.tv_language -> {
                // The language button has no action here
            }

            // Tapping the captcha image asks the presenter for a fresh captcha.
            id == R.id.iv_captcha_code -> mPresenter.loadCaptcha()

            id == R.id.tv_get_verify_code -> {
                // The validators return the string OK on success and a message otherwise, and that
                // message is toasted. The email is checked before the captcha, so only the first
                // failure is shown. The captcha is checked, but only the email is sent to
                // sendEmailCode.
                var result = InputValidator.validateEmail(getEmailString())
                if ("OK" != result) {
                    toast(result)
                    return
                }
                result = InputValidator.validateCaptcha(getCaptchaCode())
                if ("OK" != result) {
                    toast(result)
                    return
                }
                mPresenter.sendEmailCode(getEmailString())
            }

            // The checkbox's enabled flag stands for whether the user accepted the protocol, and
            // each tap flips it.
            id == R.id.ll_check -> ivCheckBox.isEnabled = !ivCheckBox.isEnabled

            id == R.id.tv_register -> {
                val emailString = getEmailString()
                val captchaCode = getCaptchaCode()
                val emailCode = getEmailCode()
                val pwdStr = getPwdStr()
                val confirmPassword = getConfirmPassword()
                val inviteCode = getInviteCode()
                // If validation fails, nothing more happens here. If it passes, the enabled
                // checkbox decides between the protocol toast and the register call. The captcha
                // code is validated but not passed to register.
                if (RegisterValidator.validateRegistration(emailString, captchaCode, emailCode, pwdStr, confirmPassword, inviteCode))
                    if (!ivCheckBox.isEnabled) {
                        toast(getString(R.string.toast_select_user_protocol))
                    } else {
                        mPresenter.register(getEmailString(), getPwdStr(), getEmailCode(), getInviteCode())
                    }
            }
        }
    }

    override fun openLoginActivity() {
        toast(getString(R.string.module_mine_register_success))
        val bundle = Bundle()
        // Forwards the source this screen was opened with, together with the entered email, to the
        // login route; finish then closes this screen.
        bundle.putInt("login_source", registerSource)
        bundle.putString("user_mobile_email", getEmailString())
        AppUtils.navigateTo("/login/LogInActivity", bundle)
        finish()
    }

    override fun showCaptchaImg(captchaBean: CaptchaBean) {
        // Expects img to be a prefix, a comma, then Base64 data: head,DATA splits into head and
        // DATA, and DATA is decoded. With several commas, only the second piece is used.
        captchaKey = captchaBean.getKey()
        val img = captchaBean.getImg()
        // The image data is the part after the comma
        val split = img.split(",").toTypedArray()
        val bitmap = BitmapUtils.decodeBase64(split[1])
        ivCaptchaCode.setImageBitmap(bitmap)
    }

    override fun initTitle(): String = getString(R.string.string_register_title_one)
}
