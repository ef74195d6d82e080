/*
 * Lets a user set an asset password, confirmed by an emailed verification code that is itself
 * gated by an image captcha. initData asks the presenter for a captcha, and showCaptchaImg stores
 * its key and shows the picture. Tapping the get-code button checks the email and captcha text
 * locally, then asks the presenter whether the account exists. existingAccount sends the code
 * request with the stored captcha key, and noAccountExists shows a toast. Confirm runs the full
 * form check before submitting email, password and email code to the presenter.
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
import com.du.metastar.common.utils.PreferenceUtils
import com.du.metastar.common.widget.InputViewWithClose
import com.du.star.R
import kotlin.LazyThreadSafetyMode
import login.RegisterValidator
import app.verify.InputValidator
import app.verify.VerifyCodeManager
import presenter.AssetPwdPresenter
import contract.AssetPwdView

/**
 * Reached through its routing path; the caller may pass "pay_pwd_title" as an extra to fill the
 * heading.
 */
@Route(path = "/login/PayPwdActivity")
class AssetPwdActivity : BaseMvpActivity<AssetPwdPresenter>(), AssetPwdView, View.OnClickListener {

    /**
     * Empty until showCaptchaImg runs, so a code request made before any captcha arrives sends an
     * empty key.
     */
    private var captchaKey = ""
    /**
     * Filled in initView and returned by initTitle, so initTitle sees an empty string if it runs
     * before initView.
     */
    private var titel = ""

    /**
     * Each view is looked up on first access without locking, so these must only be read on the
     * main thread after the layout is set.
     */
    private val tvGetVerifyCode: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tv_get_verify_code) }  //获取 邮箱验证码
    private val ivCaptchaCode: ImageView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.iv_captcha_code) }  //图形码
    private val tvConfirm: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tv_confirm) }
    private val tvTitleInfo: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tv_title_info) }
    private val etInputEmail: InputViewWithClose by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.et_input_email) } //邮箱输入
    private val llImgCode: View by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.ll_img_code) } //图形码的父容器
    private val llEmailCode: View by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.ll_email_code) } //邮箱验证码的父容器
    private val etInputPassword: InputViewWithClose by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.et_input_password) } //密码
    private val etInputAgainPassword: InputViewWithClose by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.et_input_again_password) }  //确认密码
    private val etInputImgCode: InputViewWithClose by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.et_input_img_code) } //图形码输入
    private val etInputEmailCode: InputViewWithClose by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.et_input_email_code) } //邮件码输入

    override fun setStatusBar() {
        StatusBarStyle.setStatusBarDarkFont(this, false)
    }

    /**
     * Uses the current field values rather than the ones checked in onClick, so edits made while
     * the check is pending are what get sent.
     */
    override fun existingAccount() {
        //获取邮箱验证码
       VerifyCodeManager.requestVerifyCode(this,getEmailString(), getCaptchaCode(), captchaKey, tvGetVerifyCode)
    }

    override fun noAccountExists() {
        toast(getString(R.string.string_email_not_registered))
    }


    override fun initListen() {
        tvGetVerifyCode.setOnClickListener(this)
        ivCaptchaCode.setOnClickListener(this)
        tvConfirm.setOnClickListener(this)
    }

    override fun initView() {
        titel = intent?.getStringExtra("pay_pwd_title") ?: ""
        tvTitleInfo.text = getString(R.string.string_set_assets_pwd_title, titel)
        // One drawable instance goes on all five targets; the image-code and email-code inputs get
        // it through their parent containers.
        val shapeDrawable = DrawableHelper.createGradientDrawable(
            solidColor = R.color.color_101010,
            strokeWidth = R.dimen.qb_px_2,
            strokeColor = R.color.color_86471C,
            cornerRadius = R.dimen.qb_px_12
        )
        etInputEmail.background = shapeDrawable
        llImgCode.background = shapeDrawable
        llEmailCode.background = shapeDrawable
        etInputPassword.background = shapeDrawable
        etInputAgainPassword.background = shapeDrawable


        // The field is locked and prefilled from the saved "userMobile" preference, so its content
        // cannot be edited here.
        etInputEmail.isEnabled = false
        val mobileString = PreferenceUtils.getString("userMobile")
        etInputEmail.setInputContent(mobileString)
    }


    override fun onClick(v: View?) {
        // Taps the filter rejects are dropped before any validation or request.
        if (!ClickFilter.isClickAllowed(v)) {
            return
        }
        when (v?.id) {
            R.id.tv_get_verify_code -> {  //获取邮件验证码
                // The validators return "OK" on success and otherwise a message that is shown
                // as-is, stopping at the first failure.
                val emailResult = InputValidator.validateEmail(getEmailString())
                if (emailResult != "OK") {
                    toast(emailResult)
                    return
                }
                val captchaResult = InputValidator.validateCaptcha(getCaptchaCode())
                if (captchaResult != "OK") {
                    toast(captchaResult)
                    return
                }
                val email = getEmailString()
                mPresenter.checkAccountExists(email)
            }
            R.id.iv_captcha_code -> {  //重新获取验证码图片
                mPresenter?.requestCaptcha()
            }
            R.id.tv_confirm -> {  //确定
                // The whole form is checked in one call, and the submit happens only if it returns
                // true.
                if (RegisterValidator.validateRegisterWithoutInvite(
                        getEmailString(), getCaptchaCode(),
                        getEmailCode(), getPwdStr(), getConfirmPassword()
                    )
                ) {
                    mPresenter.submitAssetPwd(getEmailString(), getPwdStr(), getEmailCode())
                }
            }

        }
    }

    override fun showCaptchaImg(captchaBean: CaptchaBean) {
        captchaKey = captchaBean.key
        val imgBase64 = captchaBean.img
        // The image string must contain a comma; the part after the first comma is decoded, e.g.
        // "data:image/png;base64,QUJD" gives "QUJD". Without a comma, index 1 is out of range and
        // this throws.
        val bitmap = BitmapUtils.decodeBase64(imgBase64.split(",")[1])
        ivCaptchaCode.setImageBitmap(bitmap)
    }


    override fun createPresenter(): AssetPwdPresenter {
        return AssetPwdPresenter()
    }

    private fun getCaptchaCode(): String {
        return etInputImgCode.getInputContent()
    }

    private fun getEmailCode(): String {
        return etInputEmailCode.getInputContent()
    }

    private fun getEmailString(): String {
        return etInputEmail.getInputContent()
    }

    private fun getPwdStr(): String {
        return etInputPassword.getInputContent()
    }

    private fun getConfirmPassword(): String {
        return etInputAgainPassword.getInputContent()
    }



    override fun getLayoutRes() = R.layout.activity_asset_pwd

    override fun initData() {
        // Loads the first captcha; tapping the captcha image asks for a fresh one.
        mPresenter.requestCaptcha()
    }

    override fun initTitle(): String {
        return titel
    }
}
