/*
 * Drives the quote list, favorites, search and K-line chart through their own views and checks
 * what they show against data fetched directly from TestBackend's APIs. Each test calls
 * TestBackend.use() and then openQuotes(), which sets the quotes fragment; every helper below
 * reads that fragment to find its child pages, their rows and each period's chart adapter by view
 * id, fragment type or tag. Live behaviour is checked with eventually(), which keeps the main
 * thread running until a price or bar changes. The @After hook disconnects both sockets so no test
 * inherits another's connection.
 */
package com.du.metastar

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.api.KLineApi
import app.api.QuoteApi
import app.common.RouterPaths
import app.socket.KLineSocket
import app.socket.QuoteSocket
import app.util.AppUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.appheader.zhxf.klinechart.KLineChartAdapter
import com.appheader.zhxf.klinechart.KLineChartView
import com.du.metastar.common.beans.CoinBean
import com.du.metastar.common.utils.PreferenceUtils
import com.du.metastar.common.widget.InputViewWithClose
import com.du.metastar.host.AppTestRunner
import com.du.metastar.host.Phone
import com.du.metastar.host.ScreenText
import com.du.metastar.host.TestBackend
import com.du.metastar.ui.activity.KLineActivity
import com.du.metastar.ui.activity.MainActivity
import com.du.metastar.ui.activity.SearchActivity
import com.du.metastar.ui.fragment.QuoteCoinsFragment
import com.du.metastar.ui.fragment.QuoteOptionalFragment
import com.du.metastar.viewmodel.KLinetViewModel
import com.du.star.ui.activity.LoginActivity
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Quotes, favorites, search and the K-line chart on the app's screens, against the backend stand-in and its two
 * websockets. Nothing in the app opens QuoteFragment (a registered route that is not one of the main screen's tabs),
 * so the tests take it from the router (RouterPaths.quoteFragmentRoute) and show it in the main screen's container
 * the way MainActivity shows its tab fragments; from there on every step is the screens' own.
 */
@RunWith(AppTestRunner::class)
class QuoteScreensTest {

    /** The sockets are app-wide objects: a new process of the user's would start without them. */
    @After
    fun closeSockets() {
        // JUnit runs this after every test, whether it passed or failed, so a test's isConnected
        // checks only see connections its own screens opened.
        QuoteSocket.disconnect()
        KLineSocket.disconnect()
    }

    /**
     * Set by openQuotes; every helper below reads it, so openQuotes must run first or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var quotes: Fragment

    private fun openQuotes(): MainActivity {
        AppUtils.navigateTo("/app/main")
        val main = Phone.nextActivity() as MainActivity
        Phone.settle(300)
        quotes = ARouter.getInstance().build(RouterPaths.quoteFragmentRoute).navigation() as Fragment
        val fm = main.supportFragmentManager
        // Hides every fragment MainActivity already added, so only the quotes fragment is visible
        // in R.id.container; commitNow makes its view exist before any helper looks it up.
        fm.beginTransaction().apply { fm.fragments.forEach { hide(it) } }.add(R.id.container, quotes).commitNow()
        Phone.settle()
        return main
    }

    private fun tab(index: Int) {
        // Clicks the tab's own view rather than calling select(), as a finger would; the 300 ms
        // settle lets the switch finish before page() looks for the child fragment.
        quotes.requireView().findViewById<TabLayout>(R.id.tab_quote).getTabAt(index)!!.view.performClick()
        Phone.settle(300)
    }

    /**
     * single() fails if the child fragment of type F has not been created yet, or if two of them
     * exist.
     */
    private inline fun <reified F : Fragment> page(): View =
        quotes.childFragmentManager.fragments.filterIsInstance<F>().single().requireView()

    private inline fun <reified F : Fragment> list(): RecyclerView = page<F>().findViewById(R.id.rv_quote)

    /**
     * Only rows laid out as children are counted, not every adapter item, so names() and prices()
     * reflect what is on screen.
     */
    private fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun RecyclerView.names() = rows().map { it.text(R.id.tv_quote_name) }
    private fun RecyclerView.prices() = rows().map { it.text(R.id.tv_quote_price) }
    private fun RecyclerView.open(name: String): KLineActivity {
        Phone.passTime(1)
        // single() fails if no row, or more than one, shows that name.
        rows().single { it.text(R.id.tv_quote_name) == name }.performClick()
        // The settle runs after the activity is taken, so its views are laid out before callers
        // look into them.
        return (Phone.nextActivity() as KLineActivity).also { Phone.settle() }
    }

    /** Logs in on the login screen the app opened; the main screen it then brings back to the front is already open. */
    private fun logIn(account: String, password: String) {
        val login = Phone.nextActivity() as LoginActivity
        login.findViewById<InputViewWithClose>(R.id.et_input_phone).setInputContent(account)
        login.findViewById<InputViewWithClose>(R.id.et_input_password).setInputContent(password)
        login.findViewById<View>(R.id.tv_login).performClick()
        Phone.settle()
        assertEquals(MainActivity::class.java.name, shadowOf(login.application).nextStartedActivity.component!!.className)
    }

    /**
     * Each period's chart sits in a fragment tagged KLineFragment_ plus the period, e.g.
     * KLineFragment_min1; the !! fails if that period was never opened.
     */
    private fun KLineActivity.chart(type: String): KLineChartAdapter =
        supportFragmentManager.findFragmentByTag("KLineFragment_$type")!!.requireView()
            .findViewById<KLineChartView>(R.id.kLineChartView).adapter

    /**
     * Date is the label drawn under each bar; the tests below match these labels against the
     * server's history.
     */
    private fun KLineChartAdapter.labels() = (0 until count).map { getItem(it).Date }
    private fun KLineActivity.price() = findViewById<TextView>(R.id.price).text.toString()

    /** Waits (with the main thread running) until [condition] holds, as a user watching the screen would. */
    private fun eventually(seconds: Int = 5, condition: () -> Boolean) {
        // The wait is bounded by wall-clock time, not the Phone clock: with the default of 5, each
        // pass calls Phone.settle(100) and the assertion fails once 5000 ms have gone by.
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            assertTrue("not within $seconds s", System.currentTimeMillis() < end)
            Phone.settle(100)
        }
    }

    /**
     * Reads favorites straight from the server, so the assertions check what was saved rather than
     * what the screen shows.
     */
    private fun serverFavorites() = TestBackend.await(QuoteApi().getQuoteList(0)).data.list.map { it.myLineDay.name }

    @Test
    fun theQuotesListShowsEveryCoinFromTheServerAndItsRowsMoveWithTheQuoteSocket() {
        TestBackend.use()
        openQuotes()
        val coins = list<QuoteCoinsFragment>()
        // Every coin the server lists appears, in the server's order.
        assertEquals(listOf("Bitcoin", "Ethereum", "WSM", "Solana"), coins.names())
        val first = coins.prices()
        assertTrue(QuoteSocket.isConnected)
        // Prices captured right after loading must change once the quote socket pushes new data.
        eventually { coins.prices() != first }
        coins.rows().forEach {
            val rate = it.text(R.id.tv_quote_rate)
            // A rate such as +1.23% or -0.50%: a sign, digits, then exactly two decimals; the
            // volume allows an optional fraction.
            assertTrue(rate, rate.matches(Regex("[+-]\\d+\\.\\d\\d%")))
            assertTrue(it.text(R.id.tv_quote_amount), it.text(R.id.tv_quote_amount).matches(Regex("Vol \\d+(\\.\\d+)?")))
        }
    }

    @Test
    fun favoritesAskALoggedOutUserToLogInThenShowTheirCoinsMovingLive() {
        TestBackend.use()
        val main = openQuotes()
        // Tab 0 is the favorites page; when logged out it shows the login prompt text.
        tab(0)
        assertTrue(ScreenText.of(main).contains(main.getString(R.string.string_quote_un_login)))
        Phone.passTime(1)
        page<QuoteOptionalFragment>().findViewById<View>(R.id.tv_quote_login).performClick()
        logIn("alice@example.com", "Alice2024")
        val fm = main.supportFragmentManager
        // Detaching and then attaching destroys the fragment's view and builds a new one, as when
        // a user leaves and comes back; the next check is that this new view's list is filled for
        // the logged-in user.
        fm.beginTransaction().detach(quotes).commitNow()
        fm.beginTransaction().attach(quotes).commitNow()
        tab(0)
        val favorites = list<QuoteOptionalFragment>()
        assertEquals("the list's new view is filled", listOf("Bitcoin", "Ethereum"), favorites.names())
        val first = favorites.prices()
        // The favorites' prices must keep moving live, just as the full list's do.
        eventually { favorites.prices() != first }
    }

    @Test
    fun theStarOnAChartAddsTheCoinToFavoritesAndASecondTapRemovesIt() {
        TestBackend.use()
        openQuotes()
        val kline = list<QuoteCoinsFragment>().open("Solana")
        val star = kline.findViewById<View>(R.id.iv_collect)
        // The first tap, while logged out, opens the login screen instead of saving; logIn
        // completes that login.
        star.performClick()
        logIn("dave@example.com", "Dave2024")
        // The second tap, now logged in, adds Solana.
        star.performClick()
        Phone.settle()
        assertEquals(listOf("Solana"), serverFavorites())
        tab(0)
        assertEquals(listOf("Solana"), list<QuoteOptionalFragment>().names())

        // The third tap removes it; the favorites page then shows its empty layout and makes the
        // list layout INVISIBLE, not GONE.
        star.performClick()
        Phone.settle()
        assertEquals(emptyList<String>(), serverFavorites())
        assertEquals(View.VISIBLE, page<QuoteOptionalFragment>().findViewById<View>(R.id.layout_quote_empty).visibility)
        assertEquals(View.INVISIBLE, page<QuoteOptionalFragment>().findViewById<View>(R.id.layout_quote).visibility)
    }

    @Test
    fun searchFindsCoinsByNameAndOpensTheChosenOne() {
        TestBackend.use()
        openQuotes()
        quotes.requireView().findViewById<View>(R.id.tv_quote_search).performClick()
        val search = Phone.nextActivity() as SearchActivity
        val results = search.findViewById<RecyclerView>(R.id.rv_search)
        // The 300 ms settle after typing gives the search time to fill its results; ETH must match
        // Ethereum alone.
        search.findViewById<EditText>(R.id.ed_search).setText("ETH")
        Phone.settle(300)
        assertEquals(listOf("Ethereum"), results.rows().map { it.text(R.id.tv_search_name) })
        results.rows().single().performClick()
        val kline = Phone.nextActivity() as KLineActivity
        assertEquals("Ethereum", kline.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun theChartShowsTheServersHistoryThenLiveTicks() {
        TestBackend.use()
        openQuotes()
        val kline = list<QuoteCoinsFragment>().open("Bitcoin")
        val chart = kline.chart("min1")
        // Fetches the min1 history directly, to compare bar by bar with what the chart loaded.
        val history = TestBackend.await(KLineApi().getKLine(1, "min1")).data!!.list
        // Only the first 150 bars are compared, because live ticks may already have changed the
        // bars at the end; min1 labels are the first five characters of each server time.
        assertEquals(history.map { it.time.substring(0, 5) }.take(150), chart.labels().take(150))
        assertEquals(history.map { it.close }.take(150), (0 until 150).map { chart.getItem(it).Close })
        val listed = kline.price()
        // Passes once a tick has moved the header price away from the listed one and it equals the
        // close of the chart's newest bar.
        eventually { kline.price() != listed && kline.price() == chart.getItem(chart.count - 1).Close.toString() }
    }

    @Test
    fun changingThePeriodLoadsThatPeriodAndSubscribesToItsTicksWhileTheOthersKeepTheirs() {
        TestBackend.use()
        openQuotes()
        val kline = list<QuoteCoinsFragment>().open("Ethereum")
        val periods = kline.findViewById<TabLayout>(R.id.tab_kline)
        val history = TestBackend.await(KLineApi().getKLine(2, "min5")).data!!.list
        // Tab 2 is the min5 period, whose chart is read below as chart("min5").
        periods.getTabAt(2)!!.view.performClick()
        // Server datetimes are read as Asia/Shanghai wall time, so the tick's epoch seconds fall
        // on the same instant as the last history bar.
        val shanghai = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("Asia/Shanghai") }
        ViewModelProvider(kline)[KLinetViewModel::class.java].updateDataKLine(CoinBean().apply {
            // sub names the period and symbol, time is in seconds (milliseconds divided by 1000),
            // and close repeats the last bar's close.
            sub = "min5@ETHUSDT"; time = shanghai.parse(history.last().datetime)!!.time / 1000; close = history.last().close
        }) // a tick before the history: it stays the newest bar
        Phone.settle()
        val chart = kline.chart("min5")
        // min5 labels are characters 5 to 15 of a yyyy-MM-dd HH:mm:ss datetime, i.e. month through
        // minute.
        assertEquals(history.map { it.datetime.substring(5, 16) }.take(150), chart.labels().take(150))
        var last = chart.getItem(chart.count - 1)
        // Identity comparison: a live tick must replace the newest bar object, whether it updates
        // that bar or appends a new one.
        eventually { chart.getItem(chart.count - 1) !== last }
        assertEquals("a tick updates the current bar", history.last().datetime.substring(5, 16), chart.getItem(chart.count - 1).Date)

        kline.findViewById<View>(R.id.setting_chart).performClick()
        // Robolectric records the popup the setting button opened; its content view holds one
        // TextView per option.
        val options = shadowOf(kline.application).latestPopupWindow.contentView as ViewGroup
        (0 until options.childCount).map { options.getChildAt(it) as TextView }.single { it.text == "MACD" }.performClick()
        assertEquals("MACD", kline.findViewById<TextView>(R.id.setting_chart).text.toString())
        // The choice is saved in preferences under PreferenceUtils.chartType as well as shown on
        // the button.
        assertEquals("MACD", PreferenceUtils.getString(PreferenceUtils.chartType))
        last = chart.getItem(chart.count - 1)
        // Ticks must keep arriving after the indicator changes.
        eventually { chart.getItem(chart.count - 1) !== last }

        periods.getTabAt(1)!!.view.performClick()
        val minute = kline.chart("min1")
        // After switching to tab 1 (min1), the header price follows the newest close on the min1
        // chart, and later ticks keep it in step.
        eventually { kline.price() == minute.getItem(minute.count - 1).Close.toString() }
        last = minute.getItem(minute.count - 1)
        eventually { minute.getItem(minute.count - 1) !== last && kline.price() == minute.getItem(minute.count - 1).Close.toString() }
    }

    @Test
    fun theQuoteSocketComesBackAfterTheServerDropsAndAPullRetriesOnceItGaveUp() {
        val backend = TestBackend.use()
        openQuotes()
        val coins = list<QuoteCoinsFragment>()
        // The port is the part of the URL after the last colon, so the server can come back at the
        // same address the app already uses.
        val port = backend.url().substringAfterLast(':').toInt()
        try {
            backend.stop()
            eventually { !QuoteSocket.isConnected }
            backend.start(port)
            // Moves the clock on so a reconnect attempt falls due, now that the server is up
            // again.
            Phone.passTime(3)
            eventually { QuoteSocket.isConnected }
            var shown = coins.prices()
            eventually { coins.prices() != shown }

            backend.stop()
            eventually { !QuoteSocket.isConnected }
            // Steps the clock through six delays (3, 5, 10, 15, 15 and 30 s, 78 s in all) with a
            // settle after each, while the server is down; the assertion below expects no further
            // tries after these.
            for (delay in listOf(3L, 5L, 10L, 15L, 15L, 30L)) {
                Phone.passTime(delay)
                Phone.settle(300)
            }
            backend.start(port)
            // Even 60 more seconds with the server back up must not bring the socket back on its
            // own.
            Phone.passTime(60)
            Phone.settle(500)
            assertFalse("six tries, then it gives up", QuoteSocket.isConnected)
            // A pull-to-refresh on the coins page is what reconnects it.
            page<QuoteCoinsFragment>().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
            eventually { QuoteSocket.isConnected }
            shown = coins.prices()
            eventually { coins.prices() != shown }
        } finally {
            // If an assertion failed while the server was stopped, url() is null; restarting on
            // the same port means the backend is not left stopped.
            if (backend.url() == null) backend.start(port)
        }
    }
}
