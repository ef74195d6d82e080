/*
 * Runs one screen for two flows: resetting a forgotten password or changing the current one, with
 * the mode read once from the "edit_pwd_type" intent extra. When data loads, the presenter is
 * asked for an image captcha, and showCaptchaImg stores its key for later code requests. The
 * get-code button checks the account and captcha locally before asking the presenter to check the
 * account. existingAccount then requests the emailed code with the stored key, while
 * noAccountExists only shows a message. Confirm runs the full step validation before the presenter
 * resets the password, and editPwdSuccess routes by mode.
 */
package com.du.star.ui.activity

import android.os.Bundle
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
import com.du.metastar.common.utils.PreferenceUtils
import com.du.metastar.common.widget.InputViewWithClose
import com.du.star.R
import app.util.AppUtils
import login.RegisterValidator
import presenter.EditPwdPresenter
import app.verify.InputValidator
import app.verify.VerifyCodeManager
import contract.EditPwdView

@Route(path = "/login/EditPwdActivity")
class EditPwdActivity : BaseMvpActivity<EditPwdPresenter>(), EditPwdView, View.OnClickListener {
    private val ivCaptchaCode by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ImageView>(R.id.iv_captcha_code)
    }
    private val tvGetVerifyCode by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_get_verify_code)
    }
    private val tvConfirm by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_confirm)
    }
    private val etInputEmail by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<InputViewWithClose>(R.id.et_input_email)
    }
    private val llImgCode by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<android.view.View>(R.id.ll_img_code)
    }
    private val llEmailCode by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<android.view.View>(R.id.ll_email_code)
    }
    private val etInputPassword by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<InputViewWithClose>(R.id.et_input_password)
    }
    private val etInputAgainPassword by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<InputViewWithClose>(R.id.et_input_again_password)
    }
    private val etInputImgCode by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<InputViewWithClose>(R.id.et_input_img_code)
    }
    private val etInputEmailCode by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<InputViewWithClose>(R.id.et_input_email_code)
    }

    // 0: forgotten password, 1: change password
    private val pwdType: Int by lazy {
        // If the intent or the extra is missing, this falls back to 0. Any value other than 0 or 1
        // matches no branch in initView, onClick or editPwdSuccess, so the title stays empty and
        // those steps do nothing for that mode.
        intent?.getIntExtra("edit_pwd_type", 0) ?: 0
    }

    /**
     * Stays empty until showCaptchaImg runs, and each new captcha overwrites it. existingAccount
     * sends whatever key it holds at that moment.
     */
    private var captchaKey: String = ""
    /**
     * Set only in initView and returned by initTitle, so the title is empty if initTitle is read
     * before initView.
     */
    private var titel: String = ""

    /**
     * In mode 0, the account is handed to the login screen under "user_mobile_email" and this
     * screen finishes. In mode 1, the session is cleared and the app returns to main with
     * clear-top navigation.
     */
    override fun editPwdSuccess(userName: String) {
        when(pwdType) {
            0 -> {
                val bundle = Bundle().apply {
                    putString("user_mobile_email", userName)
                }
                AppUtils.navigateTo("/login/LogInActivity", bundle)
                finish()
            }
            1 -> {
                AppUtils.clearUserSession()
                AppUtils.navigateClearTop("/app/main")
            }
        }
    }

    override fun existingAccount() {
        // Passes tvGetVerifyCode so the manager can act on the button that started the request.
        VerifyCodeManager.requestVerifyCode(
            this,
            getAccountString(),
            getCaptchaCode(),
            captchaKey,
            tvGetVerifyCode
        )
    }

    override fun initListen() {
        ivCaptchaCode.setOnClickListener(this)
        tvGetVerifyCode.setOnClickListener(this)
        tvConfirm.setOnClickListener(this)
    }

    override fun initView() {
        when(pwdType) {
            0 ->
                titel = getString(R.string.string_forget_pwd)

            1 -> {
                titel = getString(R.string.string_edit_pwd)
                // Change mode pre-fills the account field with the stored mobile value.
                val mobile = PreferenceUtils.getString("userMobile")
                etInputEmail.setInputContent(mobile)
            }
        }
        // Builds one drawable and assigns the same instance to all five input containers.
        val tormBg = DrawableHelper.createGradientDrawable(
            solidColor = R.color.color_101010,
            cornerRadius = R.dimen.qb_px_12,
            strokeWidth = R.dimen.qb_px_2,
            strokeColor = R.color.color_86471C
        )
        etInputEmail.background = tormBg
        llImgCode.background = tormBg
        llEmailCode.background = tormBg
        etInputPassword.background = tormBg
        etInputAgainPassword.background = tormBg
    }

    override fun onClick(v: android.view.View?) {
        // Drops the click before any dispatch when ClickFilter rejects it.
        if (!ClickFilter.isClickAllowed(v))
            return

        when(v?.id) {
            // Tapping the captcha image fetches a fresh captcha, which replaces captchaKey.
            R.id.iv_captcha_code ->
                mPresenter?.getCaptcha()

            R.id.tv_get_verify_code -> {
                // Each validator returns "OK" on success and otherwise the message to toast. Mode
                // 0 uses the general account rule, mode 1 requires an email, and both modes then
                // check the captcha.
                var msg:String? = ""
                when(pwdType) {
                    0 -> {
                        msg = InputValidator.validateAccount(getAccountString())
                        if (msg != "OK")
                            return toast(msg)
                    }
                    1 -> {
                        msg = InputValidator.validateEmail(getAccountString())
                        if (msg != "OK")
                            return toast(msg)
                    }
                }
                msg = InputValidator.validateCaptcha(getCaptchaCode())
                if (msg != "OK") {
                    return toast(msg)
                }

                // Reached only after every local check returns "OK".
                mPresenter.checkAccount(getAccountString())
            }

            R.id.tv_confirm -> {
                // The validator gets the mode and all five inputs, but the reset request sends
                // only the account, the new password and the email code.
                if (RegisterValidator.validatePasswordStep(
                        pwdType,
                        getAccountString(),
                        getCaptchaCode(),
                        getEmailCode(),
                        getPwdStr(),
                        getConfirmPassword()
                )) {
                    mPresenter.resetPassword(getAccountString(), getPwdStr(), getEmailCode())
                }
            }
        }
    }

    override fun showCaptchaImg(captchaBean: CaptchaBean) {
        captchaKey = captchaBean.key
        // Expects a data-URI form such as "data:image/png;base64,AAA", where index 1 gives "AAA".
        // With no comma, index 1 does not exist and the call throws.
        val base64Img = captchaBean.img.split(",")[1]
        val bitmap = BitmapUtils.decodeBase64(base64Img)
        ivCaptchaCode.setImageBitmap(bitmap)
    }

    override fun createPresenter(): EditPwdPresenter = EditPwdPresenter()

    private fun getAccountString(): String = etInputEmail.getInputContent()

    private fun getCaptchaCode(): String = etInputImgCode.getInputContent()

    private fun getEmailCode(): String = etInputEmailCode.getInputContent()

    private fun getPwdStr(): String = etInputPassword.getInputContent()

    private fun getConfirmPassword(): String = etInputAgainPassword.getInputContent()

    override fun getLayoutRes(): Int = R.layout.activity_edit_pwd

    override fun initData() {
        // The first captcha is requested here, so the image and key exist before any code request.
        mPresenter.getCaptcha()
    }

    override fun initTitle(): String  = titel

    override fun noAccountExists() {
        toast(getString(R.string.string_email_not_registered))
    }

    override fun setStatusBar() {
        StatusBarStyle.setStatusBarDarkFont(this, false)
    }
}
