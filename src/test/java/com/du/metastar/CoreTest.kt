/*
 * Checks the shared core inside the app's own Application: ARouter navigation with extras, count
 * shortening by locale, replacing an existing file, stored preferences and session clearing, and
 * how ErrorHandler treats a 401 and maps network exceptions to user messages.
 */
package com.du.metastar

import android.app.Activity
import android.content.Intent
import app.util.AppUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.du.metastar.common.application.BaseApplication
import com.du.metastar.common.base.WebViewActivity
import com.du.metastar.common.manager.ActivityManager
import com.du.metastar.common.net.ErrorHandler
import com.du.metastar.common.utils.FileUtils
import com.du.metastar.common.utils.LocaleManager
import com.du.metastar.common.utils.PreferenceUtils
import com.google.gson.JsonSyntaxException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.du.metastar.host.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import retrofit2.Response
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale

/** The shared core that every screen rests on, run inside the app's own Application. */
@RunWith(AppTestRunner::class)
class CoreTest {

    @Test
    fun theApplicationStartsAndARouteOpensItsActivityWithItsExtras() {
        assertTrue(BaseApplication.application is BaseApplication)
        // navigation() passes through ARouter's interceptors first, so the start shows up only
        // later; nextStartedActivity polls for it.
        ARouter.getInstance().build("/common/WebViewActivity").withString("url", "http://127.0.0.1/h5/privacy.html").navigation()
        val started: Intent = nextStartedActivity()
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        assertEquals("http://127.0.0.1/h5/privacy.html", started.getStringExtra("url"))
    }

    /** ARouter runs its interceptors on a worker thread, then starts the activity from the main thread. */
    private fun nextStartedActivity(): Intent {
        // Polls for up to 5 seconds: each pass drains the main looper so the posted start runs,
        // then checks the shadow application's queue of started intents, sleeping 20 ms to give
        // the worker thread time.
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            shadowOf(BaseApplication.application).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no activity was started")
    }

    @Test
    fun countsAboveTenThousandAreShortenedByLanguage() {
        LocaleManager.setAppLocale(Locale.SIMPLIFIED_CHINESE)
        // Values below 10,000 pass through unchanged; 12345 becomes 1.2w in Chinese and 12.3k in
        // English, while negative or non-numeric input yields an empty string.
        assertEquals("9999", AppUtils.formatCount("9999"))
        assertEquals("1.2w", AppUtils.formatCount("12345"))
        assertEquals("", AppUtils.formatCount("-5"))
        assertEquals("", AppUtils.formatCount("12a"))
        LocaleManager.setAppLocale(Locale.ENGLISH)
        assertEquals("12.3k", AppUtils.formatCount("12345"))
        // Millions take an m suffix: 2,500,000 becomes 2.5m.
        assertEquals("2.5m", AppUtils.formatCount("2500000"))
    }

    @Test
    fun aFileCreatedWhereOneAlreadyIsReplacesItWithAnEmptyOne() {
        // Creates the parent folder and writes content first; createFile on that path returns a
        // file of length 0, so the old content is gone.
        val old = java.io.File(BaseApplication.application.cacheDir, "apk/metastar.apk").apply { parentFile!!.mkdirs(); writeText("old") }
        assertEquals(0L, FileUtils.createFile(old.path)!!.length())
    }

    @Test
    fun preferencesKeepWhatIsSavedAndTheSessionIsClearedAsAWhole() {
        PreferenceUtils.putStringNow(PreferenceUtils.tokenKey, "t-1")
        PreferenceUtils.putStringNow(PreferenceUtils.userIdKey, "42")
        PreferenceUtils.putBoolean(PreferenceUtils.dialogPermissionAgreement, true)
        assertEquals("42", AppUtils.getUserId())
        assertFalse(AppUtils.isLoggedOut())
        assertTrue(PreferenceUtils.getBoolean(PreferenceUtils.dialogPermissionAgreement, false))

        // Clearing the session removes the token and user id but keeps the permission agreement
        // flag.
        AppUtils.clearUserSession()
        assertTrue(AppUtils.isLoggedOut())
        assertEquals("", AppUtils.getUserId())
        assertTrue(PreferenceUtils.getBoolean(PreferenceUtils.dialogPermissionAgreement, false))
    }

    @Test
    fun anExpiredSessionIsClearedOnlyWhenTheUserWasLoggedIn() {
        // Pushed onto ActivityManager so that a session reset has a screen to finish.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityManager.pushActivity(screen)

        // With no token stored, a 401 only shows its message and the screen stays open.
        ErrorHandler.handleErrorCode("401", "logged out")
        assertEquals("logged out", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)

        // Once a token exists, a 401 clears the session and finishes the screen once the main
        // looper runs the posted work.
        PreferenceUtils.putStringNow(PreferenceUtils.tokenKey, "t-2")
        ErrorHandler.handleErrorCode("401", "session expired")
        ShadowLooper.idleMainLooper()
        assertTrue(AppUtils.isLoggedOut())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun networkFailuresBecomeTheMessagesTheUserReads() {
        val app = BaseApplication.application
        assertEquals(app.getString(R.string.net_work_no_used), ErrorHandler.toErrorMessage(UnknownHostException()))
        assertEquals(app.getString(R.string.net_work_request_time_out), ErrorHandler.toErrorMessage(SocketTimeoutException()))
        assertEquals(app.getString(R.string.data_error), ErrorHandler.toErrorMessage(JsonSyntaxException("bad")))
        // A 500 response wrapped in HttpException maps to the service-error text.
        val serverError = HttpException(Response.error<Any>(500, "".toResponseBody(null)))
        assertEquals(app.getString(R.string.service_error), ErrorHandler.toErrorMessage(serverError))
    }
}
