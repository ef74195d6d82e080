/*
 * Runs the account flow through the API classes and RegisterValidator without any screen. A
 * captcha and an e-mail code lead to registration, a wrong and then a right password lead to
 * login, and a saved login lets a session call through. Tests that reach the server call
 * TestBackend.use() first, while the validator checks only compare the latest toast. Code "100" is
 * the success value asserted here.
 */
package com.du.metastar

import android.app.Activity
import app.api.TeamApi
import app.user.api.LoginApi
import app.user.api.RegisterApi
import app.util.AppUtils
import app.verify.VerifyCodeManager
import com.du.metastar.host.AppTestRunner
import com.du.metastar.host.TestBackend
import com.du.metastar.host.TestBackend.await
import login.LoginHelper
import login.RegisterValidator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** Accounts through the app's own API classes and input checks, against the backend stand-in. */
@RunWith(AppTestRunner::class)
class AccountApiTest {

    @Test
    fun registerWithCaptchaAndEmailCodeThenLogInAndReachTheTeam() {
        val backend = TestBackend.use()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // nanoTime makes the address fresh on each run, so registration does not meet an existing
        // account.
        val email = "zoe${System.nanoTime()}@example.com"

        val captcha = await(RegisterApi().getCaptcha()).data
        // The test cannot read the picture, so it asks TestBackend for the answer behind the
        // captcha key.
        val answer = backend.captchaAnswer(captcha.key)
        assertEquals("100", await(VerifyCodeManager.sendVerifyCode(email, answer, captcha.key, activity)).code)
        val code = backend.lastCode(email)
        assertTrue(RegisterValidator.validateRegistration(email, answer, code, "Zoe2024x", "Zoe2024x", "MS1001"))
        assertEquals("100", await(RegisterApi().register(email, "Zoe2024x", code, "MS1001")).code)

        // A refusal must carry a code other than "100" and a message for the user.
        val refused = await(LoginApi().login(email, "Wrong2024", "", "test"))
        assertNotEquals("100", refused.code)
        assertTrue(refused.msg.isNotEmpty())

        val login = await(LoginApi().login(email, "Zoe2024x", "", "test"))
        assertEquals("100", login.code)
        // Saving the login is what makes isLoggedOut false and lets the team call pass.
        LoginHelper.saveLoginInfo(login.data)
        assertFalse(AppUtils.isLoggedOut())
        assertEquals("100", await(TeamApi().getTeamList(1, 1)).code)
    }

    @Test
    fun aSessionCallWithoutATokenIsRefused() {
        TestBackend.use()
        assertTrue(AppUtils.isLoggedOut())
        // With no saved login, the session call comes back as 401.
        assertEquals("401", await(TeamApi().getTeamList(1, 1)).code)
    }

    @Test
    fun theRegisterInputChecksStopAtTheFirstWrongField() {
        // Each check toasts its own message when it fails. Three captcha characters fail and four
        // pass, ten digits fail and eleven pass, and a password of letters only fails.
        assertFalse(RegisterValidator.checkCaptcha("a7B"))
        assertEquals(app.getString(R.string.toast_please_enter_correct_captcha), ShadowToast.getTextOfLatestToast())
        assertTrue(RegisterValidator.checkCaptcha("a7B2"))

        assertFalse(RegisterValidator.checkAccount("1380013800"))
        assertEquals(app.getString(R.string.toast_please_enter_phone), ShadowToast.getTextOfLatestToast())
        assertTrue(RegisterValidator.checkAccount("13800138000"))
        assertFalse(RegisterValidator.checkAccountFormat("zoe@"))
        assertEquals(app.getString(R.string.toast_please_enter_email), ShadowToast.getTextOfLatestToast())

        assertFalse(RegisterValidator.checkPassword("onlyletters", "onlyletters"))
        assertEquals(app.getString(R.string.toast_assets_condition), ShadowToast.getTextOfLatestToast())
        assertFalse(RegisterValidator.checkPassword("Zoe2024x", "Zoe2024y"))
        assertEquals(app.getString(R.string.toast_two_pwd_no_match), ShadowToast.getTextOfLatestToast())
        assertFalse(RegisterValidator.checkPayPassword("12345a", "12345a"))
        assertEquals(app.getString(R.string.toast_assets_condition_pay), ShadowToast.getTextOfLatestToast())

        // The whole validation stops at the first wrong field. A five-digit e-mail code is
        // reported first; with six digits, the empty invite code is the one reported.
        assertFalse(RegisterValidator.validateRegistration("zoe@example.com", "a7B2", "12345", "Zoe2024x", "Zoe2024x", ""))
        assertEquals(app.getString(R.string.module_mine_verify_code_wrong), ShadowToast.getTextOfLatestToast())
        assertFalse(RegisterValidator.validateRegistration("zoe@example.com", "a7B2", "123456", "Zoe2024x", "Zoe2024x", ""))
        assertEquals(app.getString(R.string.module_mine_invite_code_wrong), ShadowToast.getTextOfLatestToast())
    }

    private val app get() = com.du.metastar.common.application.BaseApplication.application
}
