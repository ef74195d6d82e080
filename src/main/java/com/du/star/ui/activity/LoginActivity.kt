/*
 * Runs the login screen: it collects an account and a password, enables the login button only
 * while both fields hold text, and passes the credentials to the presenter. initView styles the
 * inputs, fills the account from the launching intent and attaches text listeners that recompute
 * the button state. onClick checks the agreement checkbox and validates the account before it
 * calls the presenter. loginSuccess and bindEmail are the view callbacks: one may post an event,
 * the other opens a dialog that leads on with the typed credentials. onNewIntent empties both
 * fields and fills the account again from the new intent.
 */
package com.du.star.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.common.manager.StatusBarStyle
import com.du.metastar.common.mvp.BaseMvpActivity
import com.du.metastar.common.utils.ClickFilter
import com.du.metastar.common.utils.DrawableHelper
import com.du.metastar.common.widget.InputViewWithClose
import com.du.star.R
import contract.LoginView
import app.account.dialog.BindEmailDialog
import event.LoginEvent
import org.greenrobot.eventbus.EventBus
import presenter.LoginPresenter
import app.util.AppUtils
import app.verify.InputValidator
import kotlin.LazyThreadSafetyMode

@Route(path = "/login/LogInActivity")
class LoginActivity : BaseMvpActivity<LoginPresenter>(), LoginView, View.OnClickListener {

    /**
     * Each view is looked up on first access, so none may be touched before the layout is set;
     * NONE skips locking, which holds while only the main thread reads them.
     */
    private val etInputPhone by lazy(LazyThreadSafetyMode.NONE) { findViewById<InputViewWithClose>(R.id.et_input_phone) }
    private val etInputPassword by lazy(LazyThreadSafetyMode.NONE) { findViewById<InputViewWithClose>(R.id.et_input_password) }
    private val llCheck by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.ll_check) }
    private val ivCheckBox by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.iv_check_box) }
    private val llGoToRegister by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.ll_go_to_register) }
    private val llProtocol by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.ll_protocol) }
    private val tvForgetPwd by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tv_forget_pwd) }
    private val tvLanguage by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tv_language) }
    private val tvLogin by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tv_login) }
    /**
     * Account passed in through the "user_mobile_email" extra, or an empty string when the extra
     * is absent.
     */
    private var mobileEmail = ""

    /**
     * Read once and then cached, so a later onNewIntent never changes it; 0 means loginSuccess
     * posts nothing.
     */
    private val loginSource by lazy { intent?.getIntExtra("login_source", 0) ?: 0 }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_login
    }

    override fun initData() {
    }

    override fun initTitle(): String {
        return getString(R.string.string_login)
    }

    override fun initListen() {
        llGoToRegister.setOnClickListener(this)
        tvForgetPwd.setOnClickListener(this)
        tvLogin.setOnClickListener(this)
        tvLanguage.setOnClickListener(this)
    }

    override fun initView() {
        llCheck.setOnClickListener {
            // The checkbox state lives in the image's enabled flag; each tap flips it, and onClick
            // refuses to log in while it is false.
            ivCheckBox.isEnabled = !ivCheckBox.isEnabled
        }
        val drawable: GradientDrawable = DrawableHelper.createGradientDrawable(
            solidColor = R.color.color_101010,
            strokeWidth = R.dimen.qb_px_2,
            strokeColor = R.color.color_86471C,
            cornerRadius = R.dimen.qb_px_12
        )
        etInputPhone.background = drawable
        etInputPassword.background = drawable

        mobileEmail = intent?.getStringExtra("user_mobile_email") ?: ""
        if (mobileEmail.isNotEmpty()) {
            etInputPhone.setInputContent(mobileEmail)
        }
        if (phoneString.isEmpty()) {
            phoneEmpty()
        } else {
            if (passwordString.isEmpty()) {
                phoneEmpty()
            } else {
                phoneNotEmpty()
            }
        }
        // Both listeners repeat the same check on every change, because editing either field alone
        // can flip the button state.
        etInputPhone.setOnTextChangedListener(object :
            InputViewWithClose.TextChangeListener {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (phoneString.isEmpty()) {
                    phoneEmpty()
                } else {
                    if (passwordString.isEmpty()) {
                        phoneEmpty()
                    } else {
                        phoneNotEmpty()
                    }
                }
            }
        })
        etInputPassword.setOnTextChangedListener(object :
            InputViewWithClose.TextChangeListener {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (phoneString.isEmpty()) {
                    phoneEmpty()
                } else {
                    if (passwordString.isEmpty()) {
                        phoneEmpty()
                    } else {
                        phoneNotEmpty()
                    }
                }
            }
        })
        setProtocolSpann()
    }

    /**
     * Disables the button; text and colour match phoneNotEmpty, so only the background marks the
     * state.
     */
    private fun phoneEmpty() {
        tvLogin.text = getString(R.string.string_login)
        tvLogin.isEnabled = false
        tvLogin.setTextColor(AppUtils.getColor(R.color.color_F17515))
        tvLogin.setBackgroundResource(R.drawable.module_login_btn_normal)
    }

    /**
     * LinkMovementMethod lets clickable spans in the presenter's text react to taps, and the
     * transparent highlight hides the press tint.
     */
    private fun setProtocolSpann() {
        llProtocol.setText(mPresenter.getProtocolSpannable())
        llProtocol.movementMethod = LinkMovementMethod.getInstance()
        llProtocol.highlightColor = Color.TRANSPARENT
    }

    /**
     * Posts a LoginEvent carrying the source only when the screen was opened with a positive
     * login_source.
     */
    override fun loginSuccess() {
        if (loginSource > 0) {
            EventBus.getDefault().post(LoginEvent(loginSource))
        }
    }

    override fun onClick(v: View?) {
        //防止双击
        if (!ClickFilter.isClickAllowed(v)) {
            return
        }
        // Login runs its checks in order: agreement first, then account format, then the presenter
        // call. The password is not checked here beyond the button being enabled only while it is
        // non-empty.
        when (v?.id) {
            R.id.tv_language -> {
            }
            R.id.ll_go_to_register -> {
                AppUtils.navigateTo("/login/RegisterActivity")
            }
            R.id.tv_forget_pwd -> {
                val bundle = Bundle()
                bundle.putInt("edit_pwd_type", 0)
                AppUtils.navigateTo("/login/EditPwdActivity", bundle)
            }
            R.id.tv_login -> {
                if (!ivCheckBox.isEnabled) {
                    toast(getString(R.string.toast_select_user_protocol))
                    return
                }
                val verifyResult = InputValidator.validateAccount(phoneString)
                // validateAccount returns "OK" on success, and otherwise a message that is shown
                // as the toast.
                if (verifyResult != "OK") {
                    toast(verifyResult)
                    return
                }
                mPresenter.login(phoneString, passwordString, "", AppUtils.getDeviceUuid())
            }
        }
    }

    /**
     * Reads the extra from the new intent argument, not from getIntent, so loginSource keeps its
     * first value.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        etInputPhone.clearInput()
        etInputPassword.clearInput()
        mobileEmail = intent?.getStringExtra("user_mobile_email") ?: ""
        if (!TextUtils.isEmpty(mobileEmail)) {
            etInputPhone.setInputContent(mobileEmail)
        }
    }

    /**
     * Enables the button and switches to the selected background; unlike phoneEmpty it is public.
     */
    fun phoneNotEmpty() {
        tvLogin.text = getString(R.string.string_login)
        tvLogin.isEnabled = true
        tvLogin.setTextColor(AppUtils.getColor(R.color.color_F17515))
        tvLogin.setBackgroundResource(R.drawable.module_login_btn_select)
    }

    /**
     * Both getters read the fields live on each access, so the checks and the login call see the
     * current text.
     */
    private val passwordString: String
        get() = etInputPassword.getInputContent()

    private val phoneString: String
        get() = etInputPhone.getInputContent()

    /**
     * Only the tv_sure click is handled. It sends the current account and password on to the email
     * screen and clears focus from the password field before leaving.
     */
    override fun bindEmail() {
        BindEmailDialog(this) { view ->
            when (view?.id) {
                R.id.tv_sure -> {
                    val bundle = Bundle()
                    bundle.putString("user_mobile_email", phoneString)
                    bundle.putString("user_pwd", passwordString)
                    etInputPassword.clearFocus()
                    AppUtils.navigateTo("/login/EditEmailActivity", bundle)
                }
            }
        }.showDialog(false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setStatusBar() {
        StatusBarStyle.setStatusBarDarkFont(this, false)
    }

    /**
     * TextUtils.isEmpty is true for null, so the non-null assertion is reached only with a
     * non-empty account.
     */
    fun setPhoneString(account: String?) {
        if (!TextUtils.isEmpty(account))
            etInputPhone?.setInputContent(account!!)
    }
}
