/*
 * Runs each home-tab flow against the test backend while moving two clocks, the server's through
 * passTime or toNextDay and the app's through Phone.passTime; a server countdown is passed on both
 * when a wait must be over on both sides. openHomeTab opens MainActivity, lets the tab load and
 * dismisses the announcement, so the latest dialog is the one the test opens next. Each assertion
 * compares the tab's text with the server's balances and records, and checks that the API refuses
 * repeated or early claims with a code other than 100.
 */
package com.du.metastar

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ad.widget.FloatTimerDragger
import app.api.WelfareApi
import app.util.AppUtils
import com.du.metastar.common.bean.MiningBean
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import com.du.metastar.common.widget.CircularProgressView
import com.du.metastar.common.widget.HomeTimerView
import com.du.metastar.common.widget.InputViewWithClose
import com.du.metastar.host.AppTestRunner
import com.du.metastar.host.Phone
import com.du.metastar.host.TestBackend
import com.du.metastar.host.TestBackend.await
import com.du.metastar.host.TestBackend.logIn
import com.du.metastar.ui.activity.MainActivity
import com.du.metastar.ui.activity.PlacardListActivity
import com.du.metastar.ui.activity.RealNameActivity
import com.du.metastar.ui.fragment.MiningFragment
import com.du.star.ui.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import java.math.BigDecimal
import java.time.Duration
import java.time.Instant
import java.time.ZoneId

/**
 * The home tab (MiningFragment, MainActivity's first tab) against the backend stand-in: what it shows, the
 * login-gated buttons, the airdrop, the daily reward-video tasks watched through the ZJ ad stand-in, and the
 * mining balls and the home timer (widgets no screen of the app hosts yet, so the test puts them on MainActivity).
 */
@RunWith(AppTestRunner::class)
class HomeTabTest {

    /** The server's clock at 12:10 of its next day: a new day for the daily tasks and ad awards, a new hour for the airdrop. */
    private fun BackendServer.toNextDay() {
        // passTime(0) moves nothing and returns the server time in millis; the gap to 12:10 on the
        // next day is then passed in seconds, e.g. from 09:00 that is 27 h 10 min, or 97800 s.
        val zone = ZoneId.of("Asia/Shanghai")
        val now = Instant.ofEpochMilli(passTime(0)).atZone(zone)
        passTime(Duration.between(now, now.toLocalDate().plusDays(1).atTime(12, 10).atZone(zone)).seconds)
    }

    private fun openHomeTab(): MainActivity {
        AppUtils.navigateTo("/app/main")
        val main = Phone.nextActivity() as MainActivity
        // Two seconds let the tab's requests answer before the announcement is dismissed.
        Phone.settle(2000)
        ShadowDialog.getLatestDialog()?.dismiss() // the day's announcement
        return main
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    /**
     * With the default NO_ID the view itself is clicked, otherwise its child with that id; the app
     * clock moves one second before the click and the app settles after it.
     */
    private fun View.tap(id: Int = View.NO_ID) {
        Phone.passTime(1)
        (if (id == View.NO_ID) this else findViewById(id)).performClick()
        Phone.settle()
    }

    /** The reward video the app asked the ad provider for plays to its end; the user closes it. */
    private fun watchTheAd() {
        // single() needs exactly one close control in the latest dialog, so a second stacked ad
        // fails the test.
        val close = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView
            .findViewsWithText(close, adstub.AdStubUi.CLOSE, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        close.single().performClick()
        Phone.settle()
    }

    private val MainActivity.tab get() = window.decorView
    /**
     * Parsed into BigDecimal so sums compare by value rather than by text.
     */
    private fun BackendServer.amount(account: String, type: Int) = BigDecimal(balance(account, type))

    @Test
    fun theTabShowsTheNetworkTheAirdropAndTheUsersBalancesFromTheServer() {
        val backend = TestBackend.use()
        backend.toNextDay()
        logIn("alice@example.com", "Alice2024")
        val tab = openHomeTab().tab
        assertEquals("21,000,000", tab.text(R.id.tv_total_supply_value))
        assertEquals(await(WelfareApi().getCirculation()).data.hours, tab.text(R.id.tv_block_height_value))
        // Asset types 2011 to 2014 map to the four balance fields, each shown as the server
        // returns it.
        for ((type, id) in listOf(2011 to R.id.tv_my_calculate, 2012 to R.id.tv_my_teammate_contributed,
                2013 to R.id.tv_wsm_amount, 2014 to R.id.tv_wsm_contribute)) {
            assertEquals(backend.balance("alice@example.com", type), tab.text(id))
        }
        val airdrop = await(WelfareApi().getAirdrop()).data
        assertEquals("My airdrop: ${airdrop.amount} WSM", tab.text(R.id.tv_airdrop_amount))
        assertEquals(airdrop.teamCount.toString(), tab.text(R.id.tv_teammates))
        assertEquals("a share waiting: no wait shown", View.INVISIBLE, tab.findViewById<View>(R.id.tv_airdrop_receive_time).visibility)
        // (0/3) because the new server day reset the daily task.
        assertEquals("Watch a video (0/3)", tab.text(R.id.tv_receive_hash))
    }

    @Test
    fun aLoggedOutUserIsSentToLogInFromEachButtonThatNeedsItAndComesBack() {
        val backend = TestBackend.use()
        Phone.setUp()
        val main = openHomeTab()
        // Logged out, the tab still shows the five-video limit and a zero airdrop.
        assertEquals("Watch a video (0/5)", main.tab.text(R.id.tv_receive_wsm))
        assertEquals("My airdrop: 0 WSM", main.tab.text(R.id.tv_airdrop_amount))
        var login: LoginActivity? = null
        // Each login-gated button opens LoginActivity with its own login_source code, and both
        // video buttons send 107; back returns to the tab before the next tap.
        for ((id, source) in listOf(R.id.tv_airdrop_receive to 100, R.id.tv_recruiting_miners to 101,
                R.id.tv_receive_hash to 107, R.id.tv_receive_wsm to 107, R.id.tv_mining_farm to 108, R.id.ll_notice to 105)) {
            login?.onBackPressed() // the user goes back to the home tab
            main.tab.tap(id)
            login = Phone.nextActivity() as LoginActivity
            assertEquals(source, login.intent.getIntExtra("login_source", 0))
        }
        login!!.findViewById<InputViewWithClose>(R.id.et_input_phone).setInputContent("erin@example.com")
        login.findViewById<InputViewWithClose>(R.id.et_input_password).setInputContent("Erin2024")
        login.window.decorView.tap(R.id.tv_login)
        // Logging in starts two activities, one of them the notice list the last button asked for.
        val opened = listOf(Phone.nextActivity(), Phone.nextActivity()).map { it?.javaClass as Class<*>? }
        assertTrue("the notices the user asked for open", PlacardListActivity::class.java in opened)
        Phone.settle()
        // Back on the tab, the balance shown is the newly logged-in account's.
        assertEquals(backend.balance("erin@example.com", 2011), main.tab.text(R.id.tv_my_calculate))
    }

    @Test
    fun aDailyVideoTaskWatchedToTheEndIsAwardedWhatTheServerGrants() {
        val backend = TestBackend.use()
        backend.toNextDay()
        logIn("dave@example.com", "Dave2024")
        val tab = openHomeTab().tab
        val before = backend.amount("dave@example.com", 2011)
        for (video in 1..3) {
            // From the second video on, both clocks move 120 s so the wait between videos is over
            // on both sides.
            if (video > 1) { backend.passTime(120); Phone.passTime(120) }
            tab.tap(R.id.tv_receive_hash)
            watchTheAd()
        }
        // After the third video the dialog shows 5 hash power, and the server balance for 2011
        // grew by exactly 5.
        assertEquals("5", dialogText(R.id.tv_amount))
        assertEquals("Hash power", dialogText(R.id.tv_content))
        assertEquals(before + BigDecimal(5), backend.amount("dave@example.com", 2011))
        assertEquals(backend.balance("dave@example.com", 2011), tab.text(R.id.tv_my_calculate))
        assertEquals("Completed", tab.text(R.id.tv_receive_hash))

        // A fourth tap only shows a toast; getTaskAward(2) called directly is refused too, and the
        // balance stays at before + 5.
        tab.tap(R.id.tv_receive_hash)
        assertEquals("Already received today", ShadowToast.getTextOfLatestToast())
        assertNotEquals("the server grants it once", "100", await(WelfareApi().getTaskAward(2)).code)
        assertEquals(before + BigDecimal(5), backend.amount("dave@example.com", 2011))
    }

    @Test
    fun theNextVideoWaitsForTheCountdownTheServerSets() {
        val backend = TestBackend.use()
        backend.toNextDay()
        logIn("erin@example.com", "Erin2024")
        val tab = openHomeTab().tab
        tab.tap(R.id.tv_receive_wsm)
        watchTheAd()
        assertEquals("Watch a video (1/5)", tab.text(R.id.tv_receive_wsm))
        // The server's 60 s wait shows as a countdown: 10 s later it reads 50s, and tap adds one
        // more second, so the toast says 49.
        assertEquals("60s", tab.text(R.id.tv_receive_wsm_countdown))
        Phone.passTime(10)
        assertEquals("50s", tab.text(R.id.tv_receive_wsm_countdown))
        // The dialog count is taken before the tap to show that the early tap opened no ad.
        val dialogs = ShadowDialog.getShownDialogs().size
        tab.tap(R.id.tv_receive_wsm)
        assertEquals("The next video is ready in 49 seconds", ShadowToast.getTextOfLatestToast())
        assertEquals("no ad", dialogs, ShadowDialog.getShownDialogs().size)
        assertNotEquals("the server holds it back too", "100", await(WelfareApi().getWelfareDailyInfo(1)).code)

        // Moving both clocks 60 s hides the countdown and lets the next video count as 2/5.
        backend.passTime(60)
        Phone.passTime(60)
        assertEquals(View.INVISIBLE, tab.findViewById<View>(R.id.tv_receive_wsm_countdown).visibility)
        tab.tap(R.id.tv_receive_wsm)
        watchTheAd()
        assertEquals("Watch a video (2/5)", tab.text(R.id.tv_receive_wsm))
    }

    @Test
    fun aVerifiedUserTakesTheAirdropOnceAnHour() {
        val backend = TestBackend.use()
        backend.toNextDay()
        logIn("carol@example.com", "Carol2024")
        val tab = openHomeTab().tab
        // The share read before claiming is the amount the 2013 balance must grow by.
        val share = BigDecimal(await(WelfareApi().getAirdrop()).data.amount)
        val before = backend.amount("carol@example.com", 2013)
        tab.tap(R.id.tv_airdrop_receive)
        assertEquals("Airdrop received", ShadowToast.getTextOfLatestToast())
        assertEquals(before + share, backend.amount("carol@example.com", 2013))
        assertEquals(backend.balance("carol@example.com", 2013), tab.text(R.id.tv_wsm_amount))
        assertEquals("My airdrop: 0 WSM", tab.text(R.id.tv_airdrop_amount))
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.tv_airdrop_receive_time).visibility)

        // A second tap within the same hour gives no success toast and leaves the balance
        // unchanged.
        tab.tap(R.id.tv_airdrop_receive)
        assertNotEquals("Airdrop received", ShadowToast.getTextOfLatestToast())
        assertEquals(before + share, backend.amount("carol@example.com", 2013))
    }

    @Test
    fun anUnverifiedUserIsAskedToVerifyInsteadOfTakingTheAirdrop() {
        val backend = TestBackend.use()
        backend.toNextDay()
        logIn("dave@example.com", "Dave2024")
        val tab = openHomeTab().tab
        val before = backend.balance("dave@example.com", 2013)
        tab.tap(R.id.tv_airdrop_receive)
        // Without real-name verification a dialog appears instead of the claim; its confirm opens
        // RealNameActivity, and the server answers account info with 400001.
        assertEquals("You have not completed real-name verification yet.", dialogText(R.id.tv_dialog_content))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(Phone.nextActivity() is RealNameActivity)
        assertEquals("400001", await(WelfareApi().getAccountInfo()).code)
        assertEquals(before, backend.balance("dave@example.com", 2013))
    }

    @Test
    fun aRipeMiningBallIsCollectedAndTheNextOneCountsDown() {
        val backend = TestBackend.use()
        backend.passTime(900)
        logIn("alice@example.com", "Alice2024")
        val main = openHomeTab()
        val balls = com.du.metastar.common.widget.MiningView(main)
        main.findViewById<ViewGroup>(android.R.id.content).addView(balls, ViewGroup.LayoutParams(-1, -1))
        Phone.passTime(1) // laid out before its balls arrive
        // The ball is handed in by the test rather than loaded; tapping it collects 1 into asset
        // type 2014.
        balls.setWaters(listOf(MiningBean("1", 0, true, "", "3", true)))
        val before = backend.amount("alice@example.com", 2014)
        balls.getChildAt(0).tap()
        assertEquals("1", dialogText(R.id.tv_amount))
        assertEquals(before + BigDecimal.ONE, backend.amount("alice@example.com", 2014))

        // After collecting, one ball remains, counting down the server's 60 s; 5 s later it reads
        // between 00: 54 and 00: 50, leaving room for the seconds that tap and settle add.
        val next = balls.itemViews.single()
        Phone.passTime(5)
        assertTrue("a clock counting down from the server's 60 s", next.text(R.id.tv_name).matches(Regex("00: 5[0-4]")))
        next.tap()
        assertEquals(next.text(R.id.tv_name) + "后可领取", ShadowToast.getTextOfLatestToast())
        // Collecting that ball type straight through the API before it is ripe must not return
        // 100.
        val early = await(RetrofitClient.getApiService().collectBallAward(hashMapOf<String, Any>("welfareType" to 104, "ballType" to "3"))
            .compose(RxSchedulers.observableIO2Main()))
        assertNotEquals("the server refuses an unripe ball", "100", early.code)
    }

    @Test
    fun theHomeTimerCountsAMinuteOfPlayingThenRequestsItsAward() {
        val backend = TestBackend.use()
        backend.toNextDay()
        logIn("alice@example.com", "Alice2024")
        val main = openHomeTab()
        val content = main.findViewById<ViewGroup>(android.R.id.content)
        // Built with an empty attribute set and added to the content view; FloatTimerDragger lets
        // it be dragged within that view.
        val timer = HomeTimerView(main, Robolectric.buildAttributeSet().build())
        content.addView(timer)
        FloatTimerDragger().bindDragView(timer, content)
        var ticks = 0
        val home = main.supportFragmentManager.fragments.single { it is MiningFragment }
        // 101 is the welfareType the resulting award record must carry.
        timer.start(main, home, 101, object : HomeTimerView.TimerListener { override fun onTick() { ticks++ } })
        val awards = backend.records("adAward").size
        val before = backend.amount("alice@example.com", 2014)

        // Ticks count only while playing: 30 s paused gives 0, then 30 s playing brings the
        // progress to 30.
        Phone.passTime(30)
        assertEquals("nothing plays: no count", 0, ticks)
        timer.setPlay(true)
        Phone.passTime(30)
        assertEquals(30, timer.findViewById<CircularProgressView>(R.id.mProgress).getProgress())
        // At 60 playing seconds the timer claims its award: one new adAward record with
        // welfareType 101, 5 more in asset 2014 and +5 energy on the timer.
        Phone.passTime(30)
        Phone.settle()
        assertEquals(60, ticks)
        assertEquals(awards + 1, backend.records("adAward").size)
        assertEquals(101, backend.records("adAward").last()["welfareType"])
        assertEquals(before + BigDecimal(5), backend.amount("alice@example.com", 2014))
        assertEquals("+5 energy", timer.text(R.id.tv_award))

        // The close button hides the whole timer with GONE.
        timer.tap(R.id.iv_close1)
        assertEquals(View.GONE, timer.visibility)
    }
}
