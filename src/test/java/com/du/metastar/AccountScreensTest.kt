package com.du.metastar

import android.view.View
import app.api.TeamApi
import app.util.AppUtils
import com.du.metastar.common.utils.PreferenceUtils
import com.du.metastar.common.widget.InputViewWithClose
import com.du.metastar.host.AppTestRunner
import com.du.metastar.host.Phone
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

    @Test
    fun loggingOutInTheSettingsEndsTheSessionOnTheServerAndInTheApp() {
        TestBackend.use()
        AppUtils.navigateTo("/login/LogInActivity")
        val login = Phone.nextActivity() as LoginActivity
        login.type(R.id.et_input_phone, "dave@example.com")
        login.type(R.id.et_input_password, "Dave2024")
        login.findViewById<View>(R.id.tv_login).performClick()
        Phone.settle()
        Phone.nextActivity()
        val token = PreferenceUtils.getString2(PreferenceUtils.tokenKey)
        assertTrue(token.isNotEmpty())

        AppUtils.navigateTo("/app/SettingActivity")
        val settings = Phone.nextActivity() as SettingActivity
        Phone.settle(500)
        settings.findViewById<View>(R.id.tv_logout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        Phone.settle()
        assertTrue(AppUtils.isLoggedOut())
        PreferenceUtils.putStringNow(PreferenceUtils.tokenKey, token)
        assertEquals("the server ended the session too", "401", TestBackend.await(TeamApi().getTeamList(1, 1)).code)
    }
}
