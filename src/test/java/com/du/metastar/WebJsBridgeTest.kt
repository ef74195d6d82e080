/*
 * Drives the app's JavaScript bridge as a loaded page would and checks both what the app does and
 * the JavaScript it evaluates back into the page. Each test opens a page through openPage, which
 * routes through ARouter and starts the next activity. It then calls a bridge method through
 * fromPage, which runs the call off the main thread and then idles the main looper. Callbacks are
 * read from js, which holds only the last evaluated script, so each check must follow the call
 * that caused it. Logged-in state comes from TestBackend and lives in the preferences, which the
 * runner clears between tests.
 */
package com.du.metastar

import android.Manifest
import android.app.Activity
import android.content.*
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.view.View
import app.util.AppUtils
import com.du.metastar.WebPagesTest.Companion.fromPage
import com.du.metastar.WebPagesTest.Companion.h5
import com.du.metastar.WebPagesTest.Companion.js
import com.du.metastar.WebPagesTest.Companion.meta
import com.du.metastar.WebPagesTest.Companion.openPage
import com.du.metastar.WebPagesTest.Companion.page
import com.du.metastar.common.application.BaseApplication
import com.du.metastar.common.base.WebViewActivity
import com.du.metastar.common.utils.PreferenceUtils
import com.du.metastar.host.*
import com.du.metastar.ui.activity.MainActivity
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.ByteArrayOutputStream
import java.io.File

/** The JS bridge (window.Android) called as a page calls it, and the page callbacks the app makes. */
@RunWith(AppTestRunner::class)
class WebJsBridgeTest {

    /**
     * A getter, so each use reads the current BaseApplication.application rather than one captured
     * earlier.
     */
    private val app get() = BaseApplication.application
    /**
     * Only the most recent evaluated script is kept, so an assertion sees just the newest
     * callback.
     */
    private val WebViewActivity.js get() = mWebView.js
    private fun <T> WebViewActivity.fromPage(call: app.share.WebJsBridge.() -> T) = mWebView.fromPage(call)
    /**
     * use() must come first: it switches the app to the test environment before the login request
     * is sent, and the session is then saved as the login screen would save it.
     */
    private fun logIn(account: String, password: String) {
        TestBackend.use()
        TestBackend.logIn(account, password)
    }

    @Test
    fun thePageIsHandedTheTokenAndTheUserOnceLoggedIn() {
        val page = openPage(h5("assets"))
        // Before login the token JSON still exists, with an empty accessToken, while the user info
        // is null.
        assertEquals("", JSONObject(page.fromPage { getUserToken() }).getString("accessToken"))
        assertNull(page.fromPage { getUserInfo() })

        logIn("alice@example.com", "Alice2024")
        val token = JSONObject(page.fromPage { getUserToken() })
        // ifEmpty turns an empty stored token into null, which can never equal the JSON string, so
        // this also requires that the login stored a non-empty token.
        assertEquals(PreferenceUtils.getString(PreferenceUtils.tokenKey).ifEmpty { null }, token.getString("accessToken"))
        assertEquals(AppUtils.getDeviceUuid(), token.getString("deviceToken"))
        assertEquals("alice@example.com", JSONObject(page.fromPage { getUserInfo() }!!).getString("userMobile"))
    }

    @Test
    fun aRouteOpenedByThePageGetsItsExtrasAndThePageRefreshesWhenItReturns() {
        val page = openPage(h5("recruit"))
        page.fromPage { jumpActivityForResult(meta("common", "WebViewActivity", h5("kyc"), "title=KYC")) }
        // The started intent is built into an activity by hand instead of through
        // Phone.nextActivity, so the same request can be answered to the first page at the
        // receiveResult step below.
        val request = shadowOf(app).nextStartedActivity
        val second = Robolectric.buildActivity(WebViewActivity::class.java, request).setup().get()
        assertEquals(h5("kyc"), second.mWebView.page().lastLoadedUrl)
        assertEquals("KYC", second.intent.getStringExtra("title"))

        second.fromPage { finishResult() }
        assertTrue(second.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(second).resultCode)
        // The result has to be delivered by hand; once the first page receives RESULT_OK it
        // evaluates refresh().
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, null)
        assertEquals("javascript:refresh()", page.js)
    }

    @Test
    fun copiedTextReachesTheClipboardAndThePageReadsItBack() {
        val page = openPage(h5("recruit"))
        page.fromPage { copyText("MS1001") }
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("MS1001", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(ShadowToast.shownToastCount() > 0)
        page.fromPage { checkClipboardContent() }
        // The clipboard text goes back inside a single-quoted JavaScript string, so an apostrophe
        // is escaped with a backslash: "Bob's code" arrives as 'Bob\'s code' and stays one
        // literal.
        assertEquals("javascript:getClipboardContent('MS1001')", page.js)
        page.fromPage { copyText("Bob's code") }
        page.fromPage { checkClipboardContent() }
        assertEquals("javascript:getClipboardContent('Bob\\'s code')", page.js)
    }

    @Test
    fun aRewardVideoShownForThePageIsReportedBackOnceWatched() {
        val page = openPage(h5("recruit"))
        page.fromPage { showAdVideo("award_type_video") }
        // The ad dialog appears only after asynchronous work, so half a second of real time passes
        // with the main looper running.
        Phone.settle(500)
        val ad = ShadowDialog.getLatestDialog()
        assertTrue(ad.isShowing)
        // The close control is found by its content description, and single() fails unless exactly
        // one view matches.
        ArrayList<View>().also { ad.window!!.decorView.findViewsWithText(it, "ad_close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single().performClick()
        Phone.settle(500)
        assertEquals("javascript:adVideoShowSuccess()", page.js)
    }

    @Test
    fun thePageIsSharedToWeChatAndItsPosterToTheSystemShare() {
        val page = openPage(h5("recruit"))
        // The share needs its target package installed, so one is added to the shadow package
        // manager.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val share = JSONObject(mapOf("shareTitle" to "Join", "shareContent" to "Mine with me", "shareImgUrl" to "", "shareUrl" to h5("recruit")))
        page.fromPage { shareContentWeiXin(share.toString()) }
        val toWeChat = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm", toWeChat.component!!.packageName)
        // Every extra is turned into a string whatever its key, so the check depends on the values
        // sent and not on the extra names.
        val sent = toWeChat.extras!!.let { e -> e.keySet().map { "${e.get(it)}" } }
        assertTrue(sent.toString(), sent.contains(h5("recruit")) && sent.contains("Join"))

        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        page.fromPage { shareSystemImage("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)) }
        // The storage permission is asked for first. The request is only recorded, so the test
        // grants it and delivers the result itself.
        val asked = shadowOf(page).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        Phone.settle(300)
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The image from the data URL has been written to the file the stream URI points to, and
        // that file is not empty.
        assertTrue(File(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!).length() > 0)
    }

    @Test
    fun thePageIsToldWhetherAnAppOrABrowserIsThere() {
        val page = openPage(h5("recruit"))
        page.fromPage { judgeAppInstalled(app.packageName) }
        assertEquals("javascript:appIsInstalled('${app.packageName}')", page.js)
        page.fromPage { judgeAppInstalled("com.example.none") }
        // A package that is not installed is reported as an empty string, not by name.
        assertEquals("javascript:appIsInstalled('')", page.js)

        page.fromPage { openBrowser(h5("recruit")) }
        // With no activity handling a VIEW intent for http, the page is told of an error.
        assertEquals("javascript:openBrowserError()", page.js)
        val browser = ComponentName("com.android.browser", "com.android.browser.BrowserActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
        page.fromPage { openBrowser(h5("recruit")) }
        // Once a matching activity exists, its class name is passed to the page and a chooser is
        // started.
        assertEquals("javascript:openBrowserSuccess('${browser.className}')", page.js)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun loggingOutFromThePageEndsTheSessionAndReturnsToTheMainScreen() {
        logIn("carol@example.com", "Carol2024")
        val page = openPage(h5("assets"))
        page.fromPage { logoutApp() }
        // Logging out asks for confirmation first; clicking tv_sure in that dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById<View>(com.du.metastar.common.R.id.tv_sure).performClick()
        assertTrue(AppUtils.isLoggedOut())
        // The session ends at once, but the return to MainActivity is delayed work that needs one
        // second of looper time.
        Phone.passTime(1)
        assertTrue(Phone.nextActivity() is MainActivity)
    }

    @Test
    fun thePageClosesOnAnEventNamingItOrItself() {
        val recruit = openPage(h5("recruit"))
        val kyc = openPage(h5("kyc"))
        // The event named "recruit" finishes the recruit page while the kyc page that sent it
        // stays open; finish() then closes the sender itself.
        kyc.fromPage { sendEventBus("recruit") }
        assertTrue(recruit.isFinishing)
        assertFalse(kyc.isFinishing)
        kyc.fromPage { finish() }
        assertTrue(kyc.isFinishing)
    }
}
