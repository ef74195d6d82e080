/*
 * Runs the app's ad flows end to end under Robolectric: splash, rewarded-video tasks, table-screen
 * interstitials, feed banners, ad-filled dialogs, the timed image-text task, a page-config reward
 * and the ad log. Each test calls AdManager's provider or a screen that uses it. It reads the
 * rendered ad text through ScreenText, closes ads through views whose content description is
 * AdStubUi.CLOSE, and counts what the test backend recorded for the user. freshProcess clears
 * singleton state that would otherwise carry over between tests. knowOrder has to run before
 * positions whose order is not cached yet. Phone.settle lets queued main-thread work and timers
 * run between steps.
 */
package com.du.metastar

import ad.AdManager
import adstub.AdStubUi
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ad.widget.BannerAdHolder
import app.ad.widget.InterstitialManager
import app.ads.AdAwardCallback
import app.util.AppUtils
import callback.AdCallback
import com.du.metastar.common.application.BaseApplication
import com.du.metastar.common.bean.AdAwardInfo
import com.du.metastar.common.bean.PageConfigBean
import com.du.metastar.common.bean.TableScreenManagement
import com.du.metastar.common.dialog.AwardDialogBuilder
import com.du.metastar.common.dialog.RealNameRequiredDialog
import com.du.metastar.common.widget.HomeTimerView
import com.du.metastar.host.AppTestRunner
import com.du.metastar.host.Phone
import com.du.metastar.host.ScreenText
import com.du.metastar.host.TestBackend
import com.du.metastar.ui.activity.AdLogActivity
import com.du.metastar.ui.activity.MainActivity
import com.google.gson.Gson
import com.teldenia.ad.adhelper.AwardHandleManager
import com.teldenia.ad.ui.activity.ImageTextAdActivity
import com.zj.zjsdk.ZJConfig
import com.zj.zjsdk.ZjSdk
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The ad flows through the /ad/ARoutTaskAdProvider provider on the ZJ and iBookStar SDK stand-ins. */
@RunWith(AppTestRunner::class)
class AdFlowsTest {

    /**
     * A getter rather than a stored value, so every use reads AdManager's current provider; the !!
     * fails the test at once if none is registered.
     */
    private val provider get() = AdManager.getAdProvider()!!
    /**
     * Read anew on every use, so it refers to whatever server is current after freshProcess has
     * run.
     */
    private val backend get() = TestBackend.server

    /** The ad module's state lives in objects, which a new process starts without. */
    @Before
    fun freshProcess() {
        // Runs before the clears so the test starts against the test backend before any ad call
        // goes out.
        TestBackend.use()
        // These maps and the show counts below outlive a single test in one JVM; clearing them
        // stops cached configs, loaded states and interstitial show limits from an earlier test
        // from deciding this test's outcome.
        AwardHandleManager.adSwitchConfigMap.clear()
        AwardHandleManager.awardTypes.clear()
        AwardHandleManager.adLoadedState.clear()
        InterstitialManager.plaqueShowCounts.clear()
    }

    /**
     * Navigates by route and returns the activity that started; the 300 ms settle lets its first
     * layout and data calls run before the caller inspects it.
     */
    private fun open(route: String): Activity {
        AppUtils.navigateTo(route)
        return Phone.nextActivity()!!.also { Phone.settle(300) }
    }

    /** A new user, logged in: no other test's awards or pop-ups count against it. */
    private fun newUser(): String {
        // The nanoTime suffix makes every address unique, so per-user records and daily limits
        // start empty; logIn = true stores the session that getUserId then reads.
        TestBackend.newAccount("ads${System.nanoTime()}@example.com", "Ads2024x", logIn = true)
        return AppUtils.getUserId()
    }

    /** Asks the provider for a position's ad order, as SplashActivity does before its ad. */
    private fun knowOrder(awardType: String) {
        // queryAwardStatus answers asynchronously, so the loop pumps the app in 50 ms steps until
        // the callback sets the flag; it waits with no time limit.
        var known = false
        provider.queryAwardStatus(awardType) { known = true }
        while (!known) Phone.settle(50)
    }

    /**
     * The default root is the latest dialog's window, where most ads render; last() takes the last
     * matching close control found in the view tree.
     */
    private fun closeAd(root: View = dialog().window!!.decorView) {
        val close = ArrayList<View>()
        root.findViewsWithText(close, AdStubUi.CLOSE, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        close.last().performClick()
        Phone.settle(300)
    }

    private fun dialog() = ShadowDialog.getLatestDialog()
    private fun Activity.shows(text: String) = ScreenText.of(this).contains(text)
    /**
     * Counts the backend records of one kind for a user, comparing userNum as text via toString.
     */
    private fun count(kind: String, user: String) = backend.records(kind).count { it["userNum"].toString() == user }

    @Test
    fun theSplashShowsItsAdAndSkippingItOpensTheMainScreen() {
        // setUp resets the device, so launch opens the splash with its startup dialog; that dialog
        // is confirmed before the splash ad is checked.
        Phone.setUp()
        val splash = Phone.launch()
        dialog().findViewById<View>(R.id.tv_sure).performClick()
        Phone.settle(300)
        assertTrue(splash.shows("ZJ splash ad SPLASH_POS_ID_PLACEHOLDER"))
        // The splash ad renders inside fl_root rather than a dialog, so the close control is
        // searched there; closing it is what moves on to MainActivity.
        closeAd(splash.findViewById(R.id.fl_root))
        assertTrue(Phone.nextActivity() is MainActivity)
    }

    @Test
    fun theHomeScreensVideoTaskPlaysARewardedVideoThatTheServerCountsOnce() {
        newUser()
        // The extra second lets the home tab's task data arrive before the label is read.
        val main = open("/app/main").also { Phone.settle(1000) }
        val task = main.findViewById<android.widget.TextView>(R.id.tv_receive_hash)
        // The label ends in done/limit, so (0/3) means a new user who has watched none of three
        // videos.
        assertTrue(task.text.endsWith("(0/3)"))
        task.performClick()
        Phone.settle(500)
        assertTrue(main.shows("ZJ rewarded video YOUR_REWARD_POS_ID"))
        closeAd()
        // Closing the ad triggers the award report; the wait lets the server answer and the label
        // turn to (1/3).
        Phone.settle(1000)
        assertTrue(task.text.endsWith("(1/3)"))
    }

    @Test
    fun aRewardedVideosExtraAwardReachesTheServerOnce() {
        val me = newUser()
        val host = open("/app/WhitePaperActivity")
        // HomeTimerView's ExtraAwardCallback receives the award here, with video_fuli as the
        // position and empty extra data.
        provider.showAwardAdWithData(host, "video_fuli", "", HomeTimerView.TimerHandler.ExtraAwardCallback(host))
        Phone.settle(500)
        // The rendered ad text carries the user id, which shows that the user was passed into the
        // ad request.
        assertTrue(host.shows("ZJ rewarded video YOUR_REWARD_POS_ID user $me"))
        closeAd()
        Phone.settle(1000)
        // The toast joins the amount with the huo_li_zhi string, so +5 must reach the UI once.
        assertEquals("+5" + AppUtils.getStringById(com.du.metastar.common.R.string.huo_li_zhi), ShadowToast.getTextOfLatestToast())
        // Exactly one adAward record with welfareType 11 and one statistics record: a repeated
        // report would make either count larger.
        assertEquals(listOf("11"), backend.records("adAward").filter { it["userNum"].toString() == me }.map { it["welfareType"].toString() })
        assertEquals(1, count("adStatistics", me))
    }

    @Test
    fun aRewardedVideoThatCannotLoadEndsTheChainWithTheNoAdToastAndNoAward() {
        val me = newUser()
        val host = open("/app/WhitePaperActivity")
        val app = BaseApplication.application
        // Re-initialising ZjSdk with this config drives the rewarded load to its failure path; the
        // finally block restores the config the other tests load ads with.
        ZjSdk.initWithoutStart(app, ZJConfig.Builder("").build())
        ZjSdk.start(null)
        try {
            val heard = mutableListOf<String>()
            provider.showAwardAdWithData(host, "video_fuli", "", object : AdAwardCallback {
                override fun onAwardReceived(awardInfo: AdAwardInfo?) { heard += "award" }
                override fun onFail(code: String?, errorMsg: String?) { heard += "fail" }
            })
            Phone.settle(800)
            // Only onFail fires: the callback must hear no award when no ad loaded.
            assertEquals(listOf("fail"), heard)
            // The no-ad text comes from the ui module's resources, not from the app's.
            assertEquals(app.getString(com.module.ui.R.string.module_ad_no_nothing), ShadowToast.getTextOfLatestToast())
            assertFalse(dialog().isShowing)
            // Neither an award nor a statistics record may reach the server for this user.
            assertEquals(0, count("adAward", me) + count("adStatistics", me))
        } finally {
            ZjSdk.initWithoutStart(app, ZJConfig.Builder("YOUR_AD_APP_ID").build())
            ZjSdk.start(null)
        }
    }

    @Test
    fun tableScreensShowOnceAndAnAdTableScreenPlaysTheInterstitialWhilePlacardsComeWithTheHomeScreen() {
        newUser()
        val main = open("/app/main").also { Phone.settle(1000) }
        // The table-screen dialog is already up once the home tab settles; its title comes from
        // the backend.
        assertTrue(main.shows("title: Daily video tasks"))
        // Its link opens WebViewActivity, and tv_sure then dismisses the dialog.
        dialog().findViewById<View>(R.id.ll_look_link).performClick()
        assertEquals("WebViewActivity", Phone.nextActivity()!!.javaClass.simpleName)
        dialog().findViewById<View>(R.id.tv_sure).performClick()

        // A request for LOCATION_TYPE_1 shows the table screen tied to that location, a dialog
        // with an intersBanner view.
        InterstitialManager.requestInterstitial(main, InterstitialManager.LOCATION_TYPE_1)
        Phone.settle(500)
        val tableScreen = dialog()
        assertTrue(tableScreen.isShowing && tableScreen.findViewById<View>(R.id.intersBanner) != null)
        tableScreen.findViewById<View>(R.id.ivCancel).performClick()
        // A second request after cancelling shows nothing new: the latest dialog is still the
        // cancelled one, because the daily limit holds.
        InterstitialManager.requestInterstitial(main, InterstitialManager.LOCATION_TYPE_1)
        Phone.settle(500)
        assertTrue("once a day", dialog() === tableScreen && !tableScreen.isShowing)

        // The interstitial position's order must be known before showInterstitial can fill an ad
        // table screen.
        knowOrder("award_type_interstitial")
        // Parsed with Gson the way a server payload would be; adLocationId names the ad position
        // this table screen plays, and the id 2 is passed again to showInterstitial.
        val adScreen = Gson().fromJson("""{"tableScreenId":2,"jumpType":4,"outSeting":1,"adLocationId":"award_type_interstitial"}""",
            TableScreenManagement::class.java)
        InterstitialManager.showInterstitial(main, 2, adScreen, null)
        Phone.settle(300)
        assertTrue(main.shows("ZJ interstitial ad ZJ_INTER_1"))
        closeAd()
        assertFalse(dialog().isShowing)
        // Showing the same ad screen again does nothing: this limit lasts for as long as the
        // process runs, unlike the daily one above.
        InterstitialManager.showInterstitial(main, 2, adScreen, null)
        Phone.settle(300)
        assertFalse("once while the app runs", dialog().isShowing)
    }

    @Test
    fun aFeedBannerShowsItsContainerOnlyWhileItsAdIsThere() {
        val host = open("/app/WhitePaperActivity")
        // The container is attached to the decor view so it is in the window and its visibility
        // can be watched.
        val container = FrameLayout(host).also { (host.window.decorView as ViewGroup).addView(it) }
        knowOrder("ks_video_list_banner")
        // loadAdConfigs runs before showBanner so the holder has the position's configuration when
        // it shows.
        val banner = BannerAdHolder(container).apply { loadAdConfigs() }
        banner.showBanner(host)
        Phone.settle(300)
        // The holder makes the container visible only once the ad arrives and sets it to GONE
        // after the ad is closed, so no empty space is left.
        assertEquals(View.VISIBLE, container.visibility)
        assertTrue(host.shows("ZJ express ad ZJ_FEED_1"))
        closeAd(container)
        assertEquals(View.GONE, container.visibility)
    }

    @Test
    fun fullScreenAdsFillTheAwardAndNoticeDialogsOnceTheirOrderIsKnownAndClosingOneClosesItsDialog() {
        val host = open("/app/WhitePaperActivity")
        // The first dialog only starts the order request for its position and shows no ad; the
        // second dialog, opened after the order came back, carries the express ad.
        AwardDialogBuilder().setTitle("").showWithAmount(host, "5")
        Phone.settle(500)
        assertFalse("the first asks for the order", ScreenText.of(host).contains("ZJ express ad"))
        AwardDialogBuilder().setTitle("").showWithAmount(host, "6")
        Phone.settle(500)
        val award = dialog()
        assertTrue(host.shows("ZJ express ad ZJ_AWARD_DIALOG_1"))
        // Closing the ad inside the award dialog also dismisses that dialog.
        closeAd(award.window!!.decorView)
        assertFalse(award.isShowing)

        // The notice dialog uses another position, so its order is fetched first rather than
        // through a first show without an ad.
        knowOrder("award_type_image_text_earn_rewards")
        RealNameRequiredDialog(host, "Verify your identity first").showDialog()
        Phone.settle(500)
        assertTrue(host.shows("ZJ express ad ZJ_NOTICE_DIALOG_1"))
        closeAd()
        assertFalse(dialog().isShowing)

        var shown = false
        // Called directly, the provider reports onAdShown, which a caller uses to reveal its
        // container.
        provider.showFullScreenAdInContainer(host, FrameLayout(host), "award_type_image_text_earn_rewards",
            object : AdCallback() { override fun onAdShown() { shown = true } })
        Phone.settle(500)
        assertTrue("the caller hears the show, to reveal its container", shown)
    }

    @Test
    fun aSuccessDialogAdWithoutAnOrderClosesTheDialogAndTellsThePage() {
        val host = open("/app/WhitePaperActivity")
        val heard = mutableListOf<String>()
        val page = object : AdCallback() {
            override fun onAdShown() { heard += "shown" }
            override fun onAdFail(code: String?, errMsg: String?) { heard += "fail $code $errMsg" }
        }
        // No knowOrder here: the first load fails with code -1 and the provider's not-found
        // message and leaves no dialog open, yet the identical second call then shows the dialog
        // with its ad.
        provider.loadAwardAd(host, "award_type_image_text_rewards", page)
        Phone.settle(300)
        assertEquals(listOf("fail -1 未找到该广告位"), heard)
        assertFalse(dialog().isShowing)
        provider.loadAwardAd(host, "award_type_image_text_rewards", page)
        Phone.settle(300)
        assertTrue(dialog().isShowing && ScreenText.of(host).contains("ZJ express ad ZJ_AWARD_DIALOG_1"))
    }

    @Test
    fun theImageTextTaskCountsDownAsksBeforeAnEarlyExitAndReportsOnlyAFinishedTask() {
        // TestScheduler stands in for the computation scheduler, so the task's countdown moves
        // only when the test advances the clock; reset in finally restores the global RxJava
        // handlers for other tests.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val host = open("/app/WhitePaperActivity")
            val results = mutableListOf<Boolean>()
            val task = object : AdCallback() {
                override fun onAwardResult(isAward: Boolean, adPlatform: String?) { results += isAward }
            }
            // Each call starts a new ImageTextAdActivity for the 15-second position and lets it
            // render for half a second.
            fun openTask(): ImageTextAdActivity {
                provider.requestAwardAd(host, "award_type_15_seconds_image_text", task)
                return (Phone.nextActivity() as ImageTextAdActivity).also { Phone.settle(500) }
            }
            // Hands the finished page's result code and data back to the host as the system would
            // on return, which is when the task callback hears the outcome.
            fun leave(page: Activity) = shadowOf(host).receiveResult(page.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)

            val quit = openTask()
            // Back before the countdown ends asks for confirmation; confirming finishes the page,
            // and returning that result must add nothing to results.
            quit.findViewById<View>(R.id.iv_back).performClick()
            assertTrue(quit.shows("现在退出将失去当前任务进度,确定退出吗?"))
            dialog().findViewById<View>(com.module.ui.R.id.tv_sure).performClick()
            assertTrue(quit.isFinishing)
            leave(quit)

            val page = openTask()
            val screen = ScreenText.of(page)
            assertTrue(screen.contains("tv_title: 图文浏览"))
            assertTrue(screen.contains("ZJ express ad ZJ_IMAGE_TEXT_1") && screen.contains("ZJ express ad ZJ_BANNER_1"))
            // After 5 of the 15 seconds the label shows 10 left; cancelling the back-press dialog
            // must not stop the countdown, so 10 more seconds complete it.
            clock.advanceTimeBy(5, TimeUnit.SECONDS)
            Phone.settle(100)
            assertTrue(page.shows("tv_show_content: 10 秒"))
            page.onBackPressed()
            dialog().findViewById<View>(com.module.ui.R.id.tv_cancel).performClick()
            clock.advanceTimeBy(10, TimeUnit.SECONDS)
            Phone.settle(100)
            assertTrue(ScreenText.of(page).contains("tv_show_content: " + page.getString(com.teldenia.ad.R.string.completed)))
            // Back on a completed task finishes the page without asking.
            page.onBackPressed()
            assertTrue(page.isFinishing)
            leave(page)
            Phone.settle(100)
            // Only the finished task reports true; the abandoned one reported nothing.
            assertEquals(listOf(true), results)
        } finally {
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun aRewardPageConfigPlaysTheIBookStarVideoAndItsPageClosesWithIt() {
        val me = newUser()
        val host = open("/app/WhitePaperActivity")
        // This page config, keyType 5 with isJump set, opens a page of its own that plays a reward
        // video for the current user.
        AppUtils.handlePageConfig(host, PageConfigBean.PageConfigurationsBean().apply { keyType = "5"; isJump = true })
        val page = Phone.nextActivity()!!
        Phone.settle(300)
        assertTrue(page.shows("iBookStar reward video 30410sdk20230512xxl user $me"))
        closeAd()
        // Closing the video also finishes the page that hosted it.
        assertTrue(page.isFinishing)
    }

    @Test
    fun theAdLogRecordsEachAttemptItsScreenShowsAndClearsItAndItsUpdateBringsTheServersSplashOrder() {
        // Checking this box on the environment screen turns on the ad log, whose view_show_ad_log
        // entry is clicked below.
        open("/app/EnvironmentActivity").findViewById<android.widget.CompoundButton>(R.id.cb_show_ad_log_launcher).isChecked = true
        val host = open("/app/WhitePaperActivity")
        knowOrder("award_type_interstitial")
        // One interstitial shown and closed should leave a request, order, start, close and slot
        // entry in the log.
        provider.showAwardAd(host, "award_type_interstitial", null)
        Phone.settle(300)
        closeAd()

        host.window.decorView.findViewById<View>(com.du.metastar.common.R.id.view_show_ad_log).performClick()
        val log = Phone.nextActivity() as AdLogActivity
        log.findViewById<View>(R.id.tv_show_ad_info).performClick()
        val shown = ScreenText.of(log)
        for (entry in listOf("interstitial请求开始", "位置id:award_type_interstitial", "广告顺序是:zj_", "第0 个开始回调", "第0 个关闭回调", "广告位:ZJ_INTER_1"))
            assertTrue(entry, shown.contains(entry))
        // After clearing, showing the log again lists no request entry.
        log.findViewById<View>(R.id.tv_clear_ad_info).performClick()
        log.findViewById<View>(R.id.tv_show_ad_info).performClick()
        assertFalse(log.shows("请求开始"))

        // tv_update_ad fetches the ad configuration from the server; a fresh launch afterwards
        // shows the splash slot from the server's order instead of the one the first test saw.
        log.findViewById<View>(R.id.tv_update_ad).performClick()
        Phone.settle(500)
        assertEquals("update success", ShadowToast.getTextOfLatestToast())
        Phone.setUp()
        val splash = Phone.launch()
        dialog().findViewById<View>(R.id.tv_sure).performClick()
        Phone.settle(300)
        assertTrue(splash.shows("ZJ splash ad ZJ_SPLASH_1"))
    }
}
