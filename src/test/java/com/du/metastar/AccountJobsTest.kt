/*
 * Plays each account task as a user would, on the activities the app routes to, and checks the
 * toasts, dialogs, saved session and server state that follow. Helpers type into
 * InputViewWithClose fields, tap views and read text. askCode reads the captcha key the screen
 * holds, types its answer, taps the send button and takes the mailed code from TestBackend. Each
 * test starts with TestBackend.use() and waits with Phone.settle or Phone.passTime before reading
 * results, while logsIn checks a password through LoginApi apart from any screen.
 */
package com.du.metastar

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.api.UserApi
import app.user.api.LoginApi
import app.util.AppUtils
import com.du.metastar.common.application.BaseApplication
import com.du.metastar.common.utils.PreferenceUtils
import com.du.metastar.common.widget.InputViewWithClose
import com.du.metastar.host.AppTestRunner
import com.du.metastar.host.Phone
import com.du.metastar.host.TestBackend
import com.du.metastar.host.TestBackend.await
import com.du.metastar.host.TestBackend.newAccount
import com.du.metastar.host.TestBackend.serverMap
import com.du.metastar.host.TestBackend.unique
import com.du.metastar.ui.activity.MainActivity
import com.du.metastar.ui.activity.SettingActivity
import com.du.star.ui.activity.AssetPwdActivity
import com.du.star.ui.activity.EditEmailActivity
import com.du.star.ui.activity.EditPwdActivity
import com.du.star.ui.activity.LoginActivity
import com.du.star.ui.activity.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The account jobs on the screens the app opens; accounts a job changes are made fresh, seed users stay as they are. */
@RunWith(AppTestRunner::class)
class AccountJobsTest {

    private val app get() = BaseApplication.application
    /**
     * Read on each use, so it points at the server the current test set up.
     */
    private val backend get() = TestBackend.server

    private fun Activity.type(id: Int, text: String) = findViewById<InputViewWithClose>(id).setInputContent(text)
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.input(id: Int) = findViewById<InputViewWithClose>(id).getInputContent()
    /**
     * Text of the latest toast as a String, for comparing with resource strings.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /** Reads the captcha the screen shows (the user reads the picture) and types it. */
    private fun Activity.typeCaptcha() {
        // Reflection reads the captchaKey field declared on the activity's own class.
        // getDeclaredField does not search superclasses, and the cast fails if the key is null.
        val key = javaClass.getDeclaredField("captchaKey").apply { isAccessible = true }.get(this) as String
        type(R.id.et_input_img_code, backend.captchaAnswer(key))
    }

    /** Types the captcha, taps "get code" and returns the code the server mailed to [account]. */
    private fun Activity.askCode(account: String): String {
        typeCaptcha()
        tap(R.id.tv_get_verify_code)
        // Lets the requests and their callbacks run, so the send toast has appeared before it is
        // checked.
        Phone.settle()
        assertEquals(app.getString(R.string.send_success), toast())
        return backend.lastCode(account)
    }

    private fun open(route: String): Activity {
        AppUtils.navigateTo(route)
        // Fails with a NullPointerException if the route opened nothing, then lets the new screen
        // settle before it is used.
        return Phone.nextActivity()!!.also { Phone.settle(500) }
    }

    /**
     * Checks a password straight through LoginApi; true only for code "100".
     */
    private fun logsIn(account: String, pwd: String) = await(LoginApi().login(account, pwd, "", "test")).code == "100"

    @Test
    fun logInAsksForBothFieldsTheAgreementAndAnEmailOrMobileBeforeItAsksTheServer() {
        TestBackend.use()
        val login = open("/login/LogInActivity")
        login.type(R.id.et_input_phone, "carol@example.com")
        // The button stays disabled until both the account and the password are filled.
        assertFalse("no password yet", login.findViewById<View>(R.id.tv_login).isEnabled)
        login.type(R.id.et_input_password, "Carol2024")
        assertTrue(login.findViewById<View>(R.id.tv_login).isEnabled)

        // The first tap leaves the agreement unticked, as the next toast shows; the second tap
        // ticks it again.
        login.tap(R.id.ll_check)
        login.tap(R.id.tv_login)
        assertEquals(app.getString(R.string.toast_select_user_protocol), toast())
        login.tap(R.id.ll_check)
        // A malformed e-mail and a ten-digit number each get their own toast, and afterwards no
        // session is saved and no other activity opens.
        for ((account, message) in listOf("carol@" to R.string.toast_please_enter_email, "1380013800" to R.string.toast_please_enter_phone)) {
            Phone.passTime(1)
            login.type(R.id.et_input_phone, account)
            login.tap(R.id.tv_login)
            assertEquals(app.getString(message), toast())
        }
        Phone.settle(300)
        assertTrue(AppUtils.isLoggedOut())
        assertEquals(null, Phone.nextActivity(300))
    }

    @Test
    fun registerWithCaptchaAndEmailCodeThenLogInWithTheEmailFilledIn() {
        TestBackend.use()
        val login = open("/login/LogInActivity")
        login.tap(R.id.ll_go_to_register)
        val register = Phone.nextActivity() as RegisterActivity
        Phone.settle(500)
        val email = "new${unique()}@example.com"
        register.type(R.id.et_input_email, email)
        val code = register.askCode(email)
        Phone.passTime(1)
        // One second after sending, the button shows 59s and is disabled; 60 more seconds bring
        // back the resend text and enable it.
        assertEquals("59s", register.text(R.id.tv_get_verify_code))
        assertFalse(register.findViewById<View>(R.id.tv_get_verify_code).isEnabled)
        Phone.passTime(60)
        assertEquals(app.getString(R.string.module_mine_resend), register.text(R.id.tv_get_verify_code))
        assertTrue(register.findViewById<View>(R.id.tv_get_verify_code).isEnabled)

        register.type(R.id.et_input_email_code, code)
        register.type(R.id.et_input_password, "Newbie2024")
        register.type(R.id.et_input_again_password, "Newbie2024")
        register.type(R.id.et_input_invite_code, "MS1003")
        register.tap(R.id.tv_register)
        Phone.settle()
        assertEquals(app.getString(R.string.module_mine_register_success), toast())
        // Success toasts, finishes the register screen and opens log-in with the new e-mail
        // already filled.
        assertTrue(register.isFinishing)

        val again = Phone.nextActivity() as LoginActivity
        assertEquals(email, again.input(R.id.et_input_phone))
        again.type(R.id.et_input_password, "Newbie2024")
        again.tap(R.id.tv_login)
        Phone.settle()
        assertEquals(email, AppUtils.getUserMobile())
        assertTrue(Phone.nextActivity() is MainActivity)
    }

    @Test
    fun theEmailCheckSendsNoCodeToATakenAddressOnRegisterNorToAnUnknownOneOnForgotPassword() {
        TestBackend.use()
        val register = open("/login/RegisterActivity")
        register.type(R.id.et_input_email, "alice@example.com")
        register.typeCaptcha()
        register.tap(R.id.tv_get_verify_code)
        Phone.settle()
        // A taken address on register gets only a toast, and the server keeps no code for it.
        assertEquals(app.getString(R.string.string_email_registered), toast())
        assertEquals(null, backend.lastCode("alice@example.com"))

        val forgot = open("/login/EditPwdActivity")
        forgot.type(R.id.et_input_email, "nobody${unique()}@example.com")
        forgot.typeCaptcha()
        forgot.tap(R.id.tv_get_verify_code)
        Phone.settle()
        // Forgot-password turns the check around: here an unknown address is the one refused.
        assertEquals(app.getString(R.string.string_email_not_registered), toast())
    }

    @Test
    fun aWrongCaptchaAWrongCodeAndAnExpiredCodeAreRefusedWithTheServersMessage() {
        TestBackend.use()
        val email = newAccount()
        val forgot = open("/login/EditPwdActivity")
        forgot.type(R.id.et_input_email, email)
        // A wrong captcha fails at the server with its own message. The button keeps its get-code
        // text, so no countdown started.
        forgot.type(R.id.et_input_img_code, "zzzz")
        forgot.tap(R.id.tv_get_verify_code)
        Phone.settle()
        assertEquals("Wrong picture code", toast())
        assertEquals(app.getString(R.string.account_get_verify_code), forgot.text(R.id.tv_get_verify_code))

        Phone.passTime(1)
        // Tapping the image loads a new captcha, whose key askCode then reads.
        forgot.tap(R.id.iv_captcha_code)
        Phone.settle(500)
        val code = forgot.askCode(email)
        forgot.type(R.id.et_input_password, "Reset2024")
        forgot.type(R.id.et_input_again_password, "Reset2024")
        // Picks a code that cannot match: if the mailed code is 000000 it types 111111, otherwise
        // 000000.
        forgot.type(R.id.et_input_email_code, if (code == "000000") "111111" else "000000")
        forgot.tap(R.id.tv_confirm)
        Phone.settle()
        assertEquals("Wrong verification code", toast())

        // With the right code but past its validity, the server refuses, the screen stays open and
        // the starting password still works.
        expireCode(email)
        Phone.passTime(1)
        forgot.type(R.id.et_input_email_code, code)
        forgot.tap(R.id.tv_confirm)
        Phone.settle()
        assertEquals("The verification code has expired, ask for a new one", toast())
        assertFalse(forgot.isFinishing)
        assertTrue(logsIn(email, "Start2024"))
    }

    /** The code mailed to [account] passes its validity (the server's clock is the real one). */
    private fun expireCode(account: String) {
        // Codes are stored under the lower-cased account; !! fails if none was sent.
        val code = serverMap("codes")[account.lowercase()]!!
        // Setting expiresAt to 0 puts the expiry at the epoch, before any real clock time.
        code.javaClass.getDeclaredField("expiresAt").apply { isAccessible = true }.setLong(code, 0L)
    }

    @Test
    fun forgotPasswordSetsANewOneAndReturnsToLogInWithTheAccountFilledIn() {
        TestBackend.use()
        val email = newAccount()
        val login = open("/login/LogInActivity")
        login.tap(R.id.tv_forget_pwd)
        val forgot = Phone.nextActivity() as EditPwdActivity
        Phone.settle(500)
        // The forgot-password link and the settings row open the same EditPwdActivity; the title
        // tells them apart.
        assertEquals(app.getString(R.string.string_forget_pwd), forgot.text(R.id.tv_title))
        forgot.type(R.id.et_input_email, email)
        forgot.type(R.id.et_input_email_code, forgot.askCode(email))
        forgot.type(R.id.et_input_password, "Reset2024")
        forgot.type(R.id.et_input_again_password, "Reset2024")
        forgot.tap(R.id.tv_confirm)
        Phone.settle()

        // After confirm, the log-in screen opens with the e-mail filled, and only the new password
        // logs in.
        val again = Phone.nextActivity() as LoginActivity
        assertEquals(email, again.input(R.id.et_input_phone))
        assertFalse(logsIn(email, "Start2024"))
        assertTrue(logsIn(email, "Reset2024"))
    }

    @Test
    fun changingThePasswordInTheSettingsEndsTheSessionAndTheNewOneLogsIn() {
        TestBackend.use()
        val email = newAccount(logIn = true)
        // The old token is kept so it can be tried again after the change.
        val token = PreferenceUtils.getString(PreferenceUtils.tokenKey)
        val settings = open("/app/SettingActivity") as SettingActivity
        settings.tap(R.id.csl_edit_pwd)
        val change = Phone.nextActivity() as EditPwdActivity
        Phone.settle(500)
        assertEquals(app.getString(R.string.string_edit_pwd), change.text(R.id.tv_title))
        // Here the e-mail is filled from the logged-in account.
        assertEquals(email, change.input(R.id.et_input_email))
        change.type(R.id.et_input_email_code, change.askCode(email))
        change.type(R.id.et_input_password, "Change2024")
        change.type(R.id.et_input_again_password, "Change2024")
        change.tap(R.id.tv_confirm)
        Phone.settle()

        // Changing the password logs the user out and returns to MainActivity.
        assertTrue(AppUtils.isLoggedOut())
        assertTrue(Phone.nextActivity() is MainActivity)
        // Putting the old token back shows that the server ended that session as well, answering
        // 401.
        PreferenceUtils.putStringNow(PreferenceUtils.tokenKey, token)
        assertEquals("the old session is over", "401", await(UserApi().getHasPayPwd()).code)
        assertTrue(logsIn(email, "Change2024"))
    }

    @Test
    fun aPhoneAccountIsAskedToBindAnEmailAndThenLogsInWithIt() {
        TestBackend.use()
        val phone = newAccount("139${unique()}", "Phone2024")
        val login = open("/login/LogInActivity")
        login.type(R.id.et_input_phone, phone)
        login.type(R.id.et_input_password, "Phone2024")
        login.tap(R.id.tv_login)
        Phone.settle()
        // The phone login does not log in; instead it shows a dialog asking to bind an e-mail, and
        // confirming it opens EditEmailActivity.
        assertTrue(AppUtils.isLoggedOut())
        val ask = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.string_bind_email_content), ask.findViewById<TextView>(R.id.tv_dialog_content).text.toString())
        ask.findViewById<View>(R.id.tv_sure).performClick()

        val bind = Phone.nextActivity() as EditEmailActivity
        Phone.settle(500)
        val email = "bound${unique()}@example.com"
        bind.type(R.id.et_input_email, email)
        bind.type(R.id.et_input_email_code, bind.askCode(email))
        bind.tap(R.id.tv_confirm)
        Phone.settle()
        // After binding, a success dialog appears, and confirming it finishes the screen and opens
        // log-in.
        val done = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.string_bind_email_success_content), done.findViewById<TextView>(R.id.tv_dialog_content).text.toString())
        done.findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(bind.isFinishing)

        val again = Phone.nextActivity() as LoginActivity
        again.type(R.id.et_input_phone, email)
        again.type(R.id.et_input_password, "Phone2024")
        Phone.passTime(1)
        again.tap(R.id.tv_login)
        Phone.settle()
        assertEquals(email, AppUtils.getUserMobile())
        assertTrue(Phone.nextActivity() is MainActivity)
        assertFalse("the phone number is no longer an account", logsIn(phone, "Phone2024"))
    }

    @Test
    fun thePayPasswordIsSetFromTheSettingsWithAnEmailCodeAndThenOffersToChange() {
        TestBackend.use()
        val email = newAccount(logIn = true)
        val settings = open("/app/SettingActivity") as SettingActivity
        settings.tap(R.id.csl_pay_pwd)
        Phone.settle(500)
        // Opened from settings, the pay-password screen has the e-mail filled and takes a
        // digits-only password.
        val pay = Phone.nextActivity() as AssetPwdActivity
        Phone.settle(500)
        assertEquals(email, pay.input(R.id.et_input_email))
        pay.type(R.id.et_input_email_code, pay.askCode(email))
        pay.type(R.id.et_input_password, "246810")
        pay.type(R.id.et_input_again_password, "246810")
        pay.tap(R.id.tv_confirm)
        Phone.settle()
        assertEquals(app.getString(R.string.string_assets_pwd_success), toast())
        assertTrue(pay.isFinishing)
        // Success toasts and finishes the screen, and the server now reports a pay password.
        assertTrue(await(UserApi().getHasPayPwd()).data.isExist)

        Phone.passTime(1)
        settings.tap(R.id.csl_pay_pwd)
        Phone.settle(500)
        val change = Phone.nextActivity() as AssetPwdActivity
        // With a pay password set, the same row opens the screen titled for changing it.
        assertEquals(app.getString(R.string.modify_pay_pwd), change.text(R.id.tv_title))
    }
}
