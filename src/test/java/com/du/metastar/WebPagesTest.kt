package com.du.metastar

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.share.WebJsBridge
import app.util.AppUtils
import com.du.metastar.common.application.BaseApplication
import com.du.metastar.common.base.*
import com.du.metastar.common.manager.UrlConfig
import com.du.metastar.common.utils.KeyboardHeightWatcher
import com.du.metastar.common.widget.WebViewWrapView
import com.du.metastar.host.*
import com.du.metastar.ui.activity.*
import com.du.metastar.ui.fragment.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.net.URL
import com.du.metastar.common.R as CR
import com.tencent.smtt.sdk.WebView as X5WebView

/** Web pages in the app (full page, dialog, Discover tab) on the X5 WebView, and meta:// deep links. */
@RunWith(AppTestRunner::class)
class WebPagesTest {

    /**
     * Shared with WebJsBridgeTest, which imports these extensions.
     */
    companion object {
        /** The system WebView the X5 WebView hands on to, as Robolectric records it. */
        fun X5WebView.page(): ShadowWebView = shadowOf(view as android.webkit.WebView)
        /**
         * Null until the page has evaluated any script.
         */
        val X5WebView.js: String? get() = page().lastEvaluatedJavascript

        /** A call the page makes on window.Android: on the WebView's bridge thread, then the UI thread runs. */
        fun <T> X5WebView.fromPage(call: WebJsBridge.() -> T): T {
            // The cast throws when no bridge is registered, for example after following a link to
            // another site.
            val bridge = page().getJavascriptInterface("Android") as WebJsBridge
            var result: Result<T>? = null
            // A separate thread stands in for the bridge thread. runCatching keeps any exception
            // so it is rethrown on the test thread below, and join() makes result visible once the
            // thread ends.
            Thread { result = runCatching { bridge.call() } }.apply { start(); join() }
            // Bridge methods hand UI work to the main looper; idling it runs that work before the
            // caller asserts.
            ShadowLooper.idleMainLooper()
            return result!!.getOrThrow()
        }

        /** The web view tells the app the page finished loading, or that the page asks for a link. */
        fun X5WebView.finished(url: String) = page().webViewClient.onPageFinished(view as android.webkit.WebView, url)
        /**
         * True means the app handled the link itself instead of letting the WebView load it.
         */
        fun X5WebView.follow(link: String) = page().webViewClient.shouldOverrideUrlLoading(view as android.webkit.WebView, link)
        fun X5WebView.started(url: String) = page().webViewClient.onPageStarted(view as android.webkit.WebView, url, null)
        /**
         * Null while no "Android" interface is registered.
         */
        val X5WebView.bridge get() = page().getJavascriptInterface("Android")

        fun openPage(url: String, vararg extras: Pair<String, String>): WebViewActivity {
            // "url" is appended after the extras, so it is put last and wins over any extra also
            // named "url".
            AppUtils.navigateTo("/common/WebViewActivity", Bundle().apply { (extras.toList() + ("url" to url)).forEach { putString(it.first, it.second) } })
            return Phone.nextActivity() as WebViewActivity
        }

        /**
         * For example, "kyc" gives the backend's URL followed by /h5/kyc.html.
         */
        fun h5(name: String) = TestBackend.use().url() + "/h5/$name.html"
        fun meta(group: String, path: String, url: String, vararg more: String) =
            "meta://sm_global?group=$group&path=$path&url=" + Uri.encode(url) + more.joinToString("") { "&$it" }
    }

    private val app get() = BaseApplication.application

    @Test
    fun aPageOpensItsServedUrlWithTheExtrasTitleAndRightButton() {
        val url = h5("recruit")
        val page = openPage(url, "title" to "Recruit", "titleRight" to "Share", "from_type" to "1")
        val web = page.mWebView
        // A null extension means the X5 view fell back to the system WebView, which is why page()
        // can shadow it.
        assertNull(web.x5WebViewExtension) // X5 hands on to the system WebView
        assertEquals(url, web.page().lastLoadedUrl)
        assertTrue(URL(url).readText().contains("<html"))

        web.page().webChromeClient.onReceivedTitle(web.view as android.webkit.WebView, "Recruit miners")
        web.finished(url)
        // The title passed as an extra is kept over the one the page reports ("Recruit miners").
        assertEquals("Recruit", page.tv_title_for_web_view.text.toString())
        page.tv_title_right_for_web_view.performClick()
        // The right button sends its own text ("Share") to the page.
        assertEquals("javascript:tutorialVideoShare('Share')", web.js)

        AppUtils.navigateTo("/common/WebViewActivity", Bundle())
        // With no url extra nothing is loaded and a url_empty toast is shown.
        assertNull((Phone.nextActivity() as WebViewActivity).mWebView.page().lastLoadedUrl)
        assertEquals(app.getString(CR.string.url_empty), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun onlyPagesOfTheHostThePageOpenedWithKeepTheBridgeAndThePaymentPageGetsThatHostAsReferer() {
        val web = openPage(h5("recruit")).mWebView
        assertTrue(web.follow("https://wx.tenpay.com/pay?id=1"))
        assertEquals(URL(h5("recruit")).run { "$protocol://$host" }, web.page().lastAdditionalHttpHeaders["Referer"])
        assertNull(web.bridge)
        assertFalse(web.settings.allowFileAccess)
        // Starting to load a page of the original host again restores both the bridge and file
        // access.
        web.started(h5("kyc"))
        assertNotNull(web.bridge)
        assertTrue(web.settings.allowFileAccess)
    }

    @Test
    fun thePageIsToldWhenTheKeyboardShowsAndHides() {
        val page = openPage(h5("kyc"))
        // The watcher is private, so it is reached through reflection to drive its listener
        // directly.
        val watcher = WebViewActivity::class.java.getDeclaredField("softKeyBoardListener")
            .apply { isAccessible = true }.get(page) as KeyboardHeightWatcher
        watcher.listener.onKeyboardShown(700)
        // The keyboard height is passed on when it shows; hiding sends no value.
        assertEquals("javascript:keyBoardShow(700)", page.mWebView.js)
        watcher.listener.onKeyboardHidden(700)
        assertEquals("javascript:keyBoardHide()", page.mWebView.js)
    }

    @Test
    fun theDialogFormShowsThePageWithoutTitleBarAndAMetaLinkOpensTheWebDialog() {
        AppUtils.navigateTo("/common/DialogWebViewActivity", Bundle().apply { putString("url", h5("kyc")) })
        val dialogPage = Phone.nextActivity() as DialogWebViewActivity
        assertEquals(h5("kyc"), dialogPage.mWebView.page().lastLoadedUrl)
        // The dialog form hides its title bar.
        assertEquals(View.GONE, dialogPage.cl_title_bar.visibility)

        val page = openPage(h5("recruit"))
        assertTrue(page.mWebView.follow(meta("common", "DialogWebViewActivity", h5("assets"))))
        // A meta link naming DialogWebViewActivity, followed from a page, shows a dialog instead
        // of starting an activity.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val web = dialog.findViewById<WebViewWrapView>(CR.id.webView).mWebView!!
        assertEquals(h5("assets"), web.page().lastLoadedUrl)
        assertTrue(web.follow(meta("common", "WebViewActivity", h5("kyc"))))
        assertEquals(h5("kyc"), Phone.nextActivity()!!.intent.getStringExtra("url"))
        assertTrue(web.follow("https://example.com/news"))
        assertNull("a page of another site gets no bridge", web.bridge)
        // The bridge was dropped for the other site, so a load of the backend host is started to
        // bring it back before closeDialog is called.
        web.started(h5("assets"))
        web.fromPage { closeDialog() }
        assertFalse("the page's closeDialog closes it", dialog.isShowing)
    }

    @Test
    fun theDiscoverTabShowsItsServedPageWhoseButtonsAndLinksOpenTheAppsScreens() {
        TestBackend.use()
        // The route resolves asynchronously, so the looper runs before the started intent is read
        // and built into MainActivity.
        AppUtils.navigateTo("/app/main")
        Phone.settle(200)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The third child of the bottom bar is the Discover tab.
        main.get().findViewById<android.view.ViewGroup>(R.id.bottomBar).getChildAt(2).performClick()
        Phone.settle(300)
        // single() requires exactly one visible fragment after the switch.
        val discover = main.get().supportFragmentManager.fragments.single { it.isVisible } as DiscoverFragment
        val web = discover.requireView().findViewById<X5WebView>(R.id.mWebView)
        assertEquals(UrlConfig.discoverUrl, web.page().lastLoadedUrl)
        // Showing the tab tells its page onResume().
        assertEquals("javascript:onResume()", web.js)
        // The served Discover page itself contains the bridge call the next step makes.
        assertTrue(URL(UrlConfig.discoverUrl).readText().contains("Android.jumpRealName()"))

        web.fromPage { jumpRealName() }
        assertTrue(Phone.nextActivity() is RealNameActivity)
        web.fromPage { openUserProtocol() }
        assertEquals(UrlConfig.H5_AGREEMENT, (Phone.nextActivity() as WebViewActivity).mWebView.page().lastLoadedUrl)
        assertTrue(web.follow(meta("common", "WebViewActivity", h5("farm"), "title=Farm")))
        assertEquals("Farm", Phone.nextActivity()!!.intent.getStringExtra("title"))

        // openStarPage brings back MainActivity with the mining tab visible.
        web.fromPage { openStarPage() }
        val star = Phone.nextActivity() as MainActivity
        Phone.settle(300)
        assertTrue(star.supportFragmentManager.fragments.single { it.isVisible } is MiningFragment)
        assertTrue(web.follow("https://example.com/news"))
        assertNull("a page of another site gets no bridge", web.bridge)
    }

    @Test
    fun aMetaLinkFromABrowserOpensItsRouteWithItsExtrasThroughTheSplash() {
        TestBackend.use()
        Phone.setUp()
        val link = meta("common", "WebViewActivity", h5("recruit"), "title=Recruit")
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // A browsable VIEW intent with a meta link resolves to the splash screen.
        assertEquals(SplashActivity::class.java.name, app.packageManager.resolveActivity(view, 0)!!.activityInfo.name)

        Robolectric.buildActivity(SplashActivity::class.java, view).setup()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        // After the agreement is accepted, eleven seconds of phone time let the splash's delayed
        // work run.
        Phone.passTime(11)
        assertTrue(Phone.nextActivity() is MainActivity)
        // The splash opens MainActivity first, then the linked page with its extras.
        val page = Phone.nextActivity() as WebViewActivity
        assertEquals("Recruit", page.intent.getStringExtra("title"))
        assertEquals(h5("recruit"), page.mWebView.page().lastLoadedUrl)
    }

    @Test
    fun aMetaLinkWithoutItsPathIsRefused() {
        // A meta link with a group but no path is refused, a url_empty toast is shown, and no
        // activity starts within 300 ms.
        assertFalse(AppUtils.handleMetaUrl("meta://sm_global?group=app"))
        assertEquals(app.getString(CR.string.url_empty), ShadowToast.getTextOfLatestToast())
        assertNull(Phone.nextActivity(300))
    }
}
