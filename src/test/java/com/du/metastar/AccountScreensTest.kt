/*
 * Logs in and out through the activities themselves, reading what the user would see: toasts, the
 * Me tab's lines from ScreenText and the session state in AppUtils. One test refuses a wrong
 * password and then accepts the right one. The other logs in from the Me tab, logs out from the
 * settings and from a web page, and checks that the tab returns to the log-in prompt. After the
 * settings logout, it also checks that the server refuses the old token.
 */
package com.du.metastar

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.api.TeamApi
import app.util.AppUtils
import com.du.metastar.common.utils.PreferenceUtils
import com.du.metastar.common.widget.InputViewWithClose
import com.du.metastar.host.AppTestRunner
import com.du.metastar.WebPagesTest.Companion.fromPage
import com.du.metastar.WebPagesTest.Companion.h5
import com.du.metastar.WebPagesTest.Companion.openPage
import com.du.metastar.host.Phone
import com.du.metastar.host.ScreenText
import com.du.metastar.host.TestBackend
import com.du.metastar.ui.activity.MainActivity
import com.du.metastar.ui.activity.SettingActivity
import com.du.star.ui.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Logging in and out as a user does it, on the screens the app opens, against the backend stand-in. */
@RunWith(AppTestRunner::class)
class AccountScreensTest {

    private fun LoginActivity.type(id: Int, text: String) = findViewById<InputViewWithClose>(id).setInputContent(text)

    @Test
    fun aWrongPasswordIsRefusedWithTheServersMessageThenTheRightOneLogsIn() {
        TestBackend.use()
        AppUtils.navigateTo("/login/LogInActivity")
        val login = Phone.nextActivity() as LoginActivity
        login.type(R.id.et_input_phone, "carol@example.com")
        login.type(R.id.et_input_password, "Wrong2024")
        login.findViewById<View>(R.id.tv_login).performClick()
        Phone.settle()
        // The server's refusal is shown as a toast mentioning the password, and no session is
        // saved.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("password", ignoreCase = true))
        assertTrue(AppUtils.isLoggedOut())

        Phone.passTime(1)
        login.type(R.id.et_input_password, "Carol2024")
        login.findViewById<View>(R.id.tv_login).performClick()
        Phone.settle()
        assertFalse(AppUtils.isLoggedOut())
        assertEquals("carol@example.com", AppUtils.getUserMobile())
        assertTrue(Phone.nextActivity() is MainActivity)
    }

    /** What the main screen's Me tab shows once tapped: the log-in prompt or the user, and My WSM. */
    private fun me(main: Activity): String {
        // Child 3 of the bottom bar is the Me tab.
        Mine.tap(main.findViewById<ViewGroup>(R.id.bottomBar).getChildAt(3))
        // Keeps only the log-in prompt, nickname and amount lines, so the comparison ignores the
        // rest of the screen.
        return ScreenText.of(main).lines().filter { "Log in / Register" in it || "tv_nick_name" in it || "tv_wsm_amount" in it }.joinToString("\n")
    }

    private fun logInFromTheMeTab(main: Activity, account: String, password: String): Activity {
        me(main)
        Mine.tap(main.findViewById(R.id.ll_click_login))
        val login = Phone.nextActivity() as LoginActivity
        login.type(R.id.et_input_phone, account)
        login.type(R.id.et_input_password, password)
        Mine.tap(login.findViewById(R.id.tv_login))
        Phone.settle()
        // Log-in ends back on MainActivity, which the caller uses from then on.
        return Phone.nextActivity() as MainActivity
    }

    @Test
    fun loggingOutInTheSettingsOrFromAPageEndsTheSessionOnTheServerAndOnTheMainScreen() {
        TestBackend.use()
        Phone.setUp()
        Phone.launch()
        // A dialog shown at launch is confirmed first, and 11 seconds then pass before the main
        // screen is used.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        Phone.passTime(11)
        var main = logInFromTheMeTab(Phone.nextActivity()!!, "dave@example.com", "Dave2024")
        assertTrue(me(main).contains("tv_nick_name: Dave"))
        val token = PreferenceUtils.getString(PreferenceUtils.tokenKey)

        Mine.tap(main.findViewById(R.id.ll_userinfo))
        val settings = Phone.nextActivity() as SettingActivity
        Phone.settle(500)
        Mine.tap(settings.findViewById(R.id.tv_logout))
        Mine.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure))
        assertTrue(AppUtils.isLoggedOut())
        main = Phone.nextActivity() as MainActivity
        // Logged out, the tab shows only the prompt and a zero amount.
        assertEquals("-: Log in / Register\n  tv_wsm_amount: 0.00000000", me(main).trim())
        // The saved token is put back to ask the server directly, then cleared so the next login
        // starts without it.
        PreferenceUtils.putStringNow(PreferenceUtils.tokenKey, token)
        assertEquals("the server ended the session too", "401", TestBackend.await(TeamApi().getTeamList(1, 1)).code)
        PreferenceUtils.putStringNow(PreferenceUtils.tokenKey, "")

        main = logInFromTheMeTab(main, "carol@example.com", "Carol2024")
        assertTrue(me(main).contains("tv_nick_name: Carol"))
        // The web page's own logoutApp call asks for confirmation in a dialog; once confirmed, the
        // tab is back to the prompt.
        openPage(h5("assets")).mWebView.fromPage { logoutApp() }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        Phone.passTime(1)
        assertEquals("-: Log in / Register\n  tv_wsm_amount: 0.00000000", me(Phone.nextActivity()!!).trim())
    }
}
