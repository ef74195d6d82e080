/*
 * Holds the Mine helper object, a set of user steps that other screen tests reuse, and the tests
 * of the Mine tab and settings screens under Robolectric with the test backend. The helpers open
 * routes, tap views with a wall-clock gap so that click filters accept them, read texts, poll for
 * the next requested screen and drive the picture picker. Mine keeps one piece of state, the time
 * of the last tap, which every caller in the run shares. The tests sign in, open a tab or screen,
 * act through these helpers, and then compare what is shown with what the server returns.
 */
package com.du.metastar

import android.app.Activity
import android.content.Intent
import android.graphics.*
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.user.api.LoginApi
import app.util.AppUtils
import com.du.metastar.common.application.BaseApplication.Companion.application
import com.du.metastar.common.manager.*
import com.du.metastar.common.utils.PreferenceUtils
import com.du.metastar.common.widget.InputViewWithClose
import com.du.metastar.host.*
import com.du.metastar.ui.fragment.MineFragment
import com.du.metastar.widget.WheelView
import com.yalantis.ucrop.UCropActivity
import com.zhihu.matisse.ui.MatisseActivity
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.*
import java.io.File
import java.math.BigDecimal
import java.net.URL
import java.time.Duration
import java.util.Locale

/** A user's steps on the Mine screens (ProfileScreensTest uses them too). */
internal object Mine {
    /**
     * Wall-clock time of the previous tap in milliseconds; it starts at 0, so the first tap never
     * waits.
     */
    private var lastTap = 0L

    /** The WSM total the Mine tab sums, from the server (other tests move the seed users' balances). */
    fun wsm(account: String) = listOf(2013, 2014).sumOf { BigDecimal(TestBackend.server.balance(account, it)) }

    /**
     * Logs in through the API directly and waits for the reply, which gives the server's stored
     * user data for checks after a change.
     */
    fun login(account: String, pwd: String) = TestBackend.await(LoginApi().login(account, pwd, "", "test")).data

    fun signIn(account: String, pwd: String) = TestBackend.logIn(account, pwd)

    /** A tap a second after the last, as the click filters want (wall clock). */
    fun tap(v: View) {
        // Waits out the rest of a second since the last tap. With the last tap at 10 000 ms and
        // now at 10 400 ms, this is settle(600); once a second has passed, maxOf keeps the wait at
        // 0.
        Phone.settle(maxOf(0, lastTap + 1000 - System.currentTimeMillis()))
        v.performClick()
        lastTap = System.currentTimeMillis()
        // The 300 ms settle lets the click's posted work run before the caller looks at the
        // result.
        Phone.settle(300)
    }

    /** The screen the app asked for, not started. */
    fun next(): Intent {
        // Polls up to 250 times, idling the main looper and sleeping 20 ms each round, about five
        // seconds of sleep in all, so a screen requested after background work still gets caught.
        repeat(250) {
            ShadowLooper.idleMainLooper()
            // The local return leaves next() with the first intent found; nextStartedActivity also
            // takes that intent off Robolectric's queue.
            shadowOf(application).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no screen was opened")
    }

    /**
     * The route's screen is taken from Phone and then given 500 ms to load.
     */
    fun open(route: String): Activity = AppUtils.navigateTo(route).let { Phone.nextActivity()!!.also { Phone.settle(500) } }
    fun text(v: View, vararg ids: Int) = ids.map { v.findViewById<TextView>(it).text.toString() }
    fun text(a: Activity, vararg ids: Int) = text(a.window.decorView, *ids)
    /**
     * Pre-order list of the view and all of its descendants, with the view itself first.
     */
    fun View.all(): List<View> = listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    fun tab(): Activity = open("/app/main").also {
        Phone.settle()
        // The safe call skips the dismiss when no dialog has been shown.
        ShadowDialog.getLatestDialog()?.dismiss() // the home tab's announcement
        // Child 3 of the bottom bar is the tab that holds the MineFragment that view() looks up.
        tap(it.findViewById<ViewGroup>(R.id.bottomBar).getChildAt(3))
    }

    /** The Mine tab's own views (the home tab has some with the same ids). */
    fun view(main: Activity) = (main as FragmentActivity).supportFragmentManager.fragments.single { it is MineFragment }.requireView()

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, and the !! turns
     * that into a failure.
     */
    fun entry(main: Activity, list: Int, row: Int) = tap(main.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(row)!!.itemView)

    /** A 1600×1200 picture on the phone: one colour (a small PNG) or noisy (some MB). */
    fun photo(color: Int, noise: Boolean = false) = File(application.getExternalFilesDir(null), "photo.png").also { f ->
        val pixels = IntArray(1600 * 1200) { if (noise) color xor (it * 2654435761L).toInt().and(0x3f3f3f) else color }
        // The file name is always the same, so a later call replaces the earlier picture.
        f.outputStream().use { Bitmap.createBitmap(pixels, 1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The user picks [picture] in the picker the app opened (the stand-in offers given files, not the MediaStore). */
    fun pick(from: Activity, picture: File) {
        // The picker request that the app made is replayed into a real MatisseActivity, with the
        // given file as its only candidate.
        val asked = shadowOf(from).nextStartedActivityForResult
        val picker = buildActivity(MatisseActivity::class.java, Intent(asked.intent)
            .putStringArrayListExtra(MatisseActivity.EXTRA_CANDIDATE_PATHS, arrayListOf(picture.path))).setup().get()
        val grid = picker.window.decorView.all().filterIsInstance<GridView>().single()
        // Selects item 0 of the picker's grid; single() fails unless there is exactly one grid.
        grid.performItemClick(grid.adapter.getView(0, null, grid), 0, 0)
        // Confirms with the first text view whose label starts with the picker's confirm text.
        picker.window.decorView.all().filterIsInstance<TextView>().first { it.text.startsWith("完成") }.performClick()
        // The picker's result code and intent are handed back to the asking screen as the system
        // would deliver them; settle(2000) leaves time for the screen to process the picture.
        shadowOf(from).receiveResult(asked.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        Phone.settle(2000)
    }
}

/** The Mine tab and the settings as a user goes through them, against the backend stand-in. */
@RunWith(AppTestRunner::class)
class MineScreensTest {

    /** The language switch sets the JVM's default locale, which the next test's app would start from. */
    @After
    fun restoreLocale() = Locale.setDefault(Locale.US)

    /**
     * Pages sit under the app's base URL, so the expected URLs follow whichever environment the
     * app is set to.
     */
    private fun url(page: String) = AppUtils.getBaseUrl() + "/h5/$page.html"

    @Test
    fun theMineTabShowsTheProfileAndWsmTotalAndItsEntriesOpenTheirScreens() {
        TestBackend.use()
        Mine.signIn("alice@example.com", "Alice2024")
        val main = Mine.tab()
        val mine = Mine.view(main)
        assertEquals(listOf("Alice", "Invitation code: MS1001"), Mine.text(mine, R.id.tv_nick_name, R.id.tv_invite_code))
        // compareTo ignores scale, so a shown 5.50 equals a summed 5.5, where equals would not.
        assertEquals(0, BigDecimal(Mine.text(mine, R.id.tv_wsm_amount).single()).compareTo(Mine.wsm("alice@example.com")))
        Mine.entry(main, R.id.recyclerView_one, 0)
        assertEquals(url("kyc"), Mine.next().getStringExtra("url"))
        Mine.tap(mine.findViewById(R.id.cl_assets))
        assertEquals(url("assets"), Mine.next().getStringExtra("url"))
        // Each triple is a list, a row in it and the end of the activity class name that the row
        // must open.
        for ((list, row, screen) in listOf(Triple(R.id.recyclerView_two, 0, "Feedback"), Triple(R.id.recyclerView_two, 1, "OfficialWebsite"),
                Triple(R.id.recyclerView_setting, 0, "Setting"))) {
            Mine.entry(main, list, row)
            assertTrue(Mine.next().component!!.className.endsWith(screen + "Activity"))
        }
        // The profile header opens the settings screen too.
        Mine.tap(mine.findViewById(R.id.ll_userinfo))
        assertTrue(Mine.next().component!!.className.endsWith("SettingActivity"))
    }

    @Test
    fun loggedOutTheMineTabAsksForALoginThenShowsTheProfile() {
        TestBackend.use()
        val main = Mine.tab()
        val mine = Mine.view(main)
        // When logged out, the login prompt is visible in the Mine tab.
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.ll_click_login).visibility)
        Mine.entry(main, R.id.recyclerView_setting, 0)
        // The settings entry sends a logged-out user to the login screen, and the login source is
        // passed in the extras.
        val login = Phone.nextActivity()!!
        assertEquals(104, login.intent.getIntExtra("login_source", 0))
        login.findViewById<InputViewWithClose>(R.id.et_input_phone).setInputContent("carol@example.com")
        login.findViewById<InputViewWithClose>(R.id.et_input_password).setInputContent("Carol2024")
        Mine.tap(login.findViewById(R.id.tv_login))
        Phone.settle()
        // The same fragment view is read again after the login and must now show the new account.
        assertEquals(listOf("Carol", "Invitation code: MS1003"), Mine.text(mine, R.id.tv_nick_name, R.id.tv_invite_code))
        assertEquals(0, BigDecimal(Mine.text(mine, R.id.tv_wsm_amount).single()).compareTo(Mine.wsm("carol@example.com")))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aNewHeadImageIsPickedCroppedUploadedAndShown() {
        // Native graphics mode, declared above, gives bitmaps real pixels for the crop, the upload
        // and the colour check.
        TestBackend.use()
        Phone.setUp()
        Mine.signIn("alice@example.com", "Alice2024")
        val settings = Mine.open("/app/SettingActivity")
        Mine.tap(settings.findViewById(R.id.iv_head))
        Mine.pick(settings, Mine.photo(Color.rgb(30, 120, 200)))
        // After the pick, the settings screen requests the cropper, and its intent starts a real
        // UCropActivity.
        val asked = shadowOf(settings).nextStartedActivityForResult
        val crop = buildActivity(UCropActivity::class.java, asked.intent).setup().get()
        Phone.settle(1000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // a frame: the picture is laid out
        // Clicking the crop menu item makes the cropper finish with a result code and intent,
        // which are passed back to the settings screen below.
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop)
        Phone.settle(1000)
        shadowOf(settings).receiveResult(asked.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        Phone.settle(3000)

        assertEquals("Avatar changed", ShadowToast.getTextOfLatestToast())
        val head = PreferenceUtils.getString("userHead")
        assertTrue(head, head.startsWith(TestBackend.server.url() + "/uploads/"))
        // A fresh login returns the same head URL, so the change is stored on the server.
        assertEquals(head, Mine.login("alice@example.com", "Alice2024").userHead)
        val uploaded = BitmapFactory.decodeStream(URL(head).openStream())
        assertEquals("a square crop", uploaded.width, uploaded.height)
        val shown = (settings.findViewById<ImageView>(R.id.iv_head).drawable as BitmapDrawable).bitmap
        val centre = shown.getPixel(shown.width / 2, shown.height / 2)
        // The photo was rgb(30, 120, 200); the ranges allow 10 either way on blue and red for
        // compression and scaling.
        assertTrue("the picture's blue", Color.blue(centre) in 190..210 && Color.red(centre) in 20..40)
    }

    @Test
    fun theNicknameIsCheckedThenChangedOnTheServer() {
        TestBackend.use()
        Mine.signIn("dave@example.com", "Dave2024")
        val settings = Mine.open("/app/SettingActivity")
        Mine.tap(settings.findViewById(R.id.tv_nick_name))
        val dialog = ShadowDialog.getLatestDialog()
        val input = dialog.findViewById<EditText>(R.id.et_input_nick_name)
        assertEquals("Dave", input.text.toString())
        // Three tries in order: empty, 21 characters (one over 20), then a valid name. The dialog
        // must still be open after the first two.
        for ((name, answer) in listOf("" to "Please enter a nickname", "D".repeat(21) to "The nickname must be 1 to 20 characters",
                "Dave the Miner" to "Nickname changed")) {
            input.setText(name)
            Mine.tap(dialog.findViewById(R.id.tv_sure))
            Phone.settle()
            assertEquals(answer, ShadowToast.getTextOfLatestToast())
            assertEquals("open until the server takes a name", name != "Dave the Miner", dialog.isShowing)
        }
        assertEquals(listOf("Dave the Miner"), Mine.text(settings, R.id.tv_nick_name))
        assertEquals("Dave the Miner", Mine.login("dave@example.com", "Dave2024").userName)
    }

    @Test
    fun theSettingsShowTheInviterAndOpenThePasswordAndPolicyScreens() {
        TestBackend.use()
        // One account has an inviter and its title offers to set a pay password; the other has no
        // inviter and its title offers to change it.
        for ((user, inviter, payTitle) in listOf(Triple("carol" to "Carol2024", "Alice", "Set pay password"),
                Triple("alice" to "Alice2024", "No inviter", "Change pay password"))) {
            Mine.signIn(user.first + "@example.com", user.second)
            val settings = Mine.open("/app/SettingActivity")
            assertEquals(listOf(inviter), Mine.text(settings, R.id.tv_invite_parent_name))
            Mine.tap(settings.findViewById(R.id.csl_pay_pwd))
            assertEquals(payTitle, Mine.next().getStringExtra("pay_pwd_title"))
        }
        // These checks run as the account signed in last by the loop.
        val settings = Mine.open("/app/SettingActivity")
        Mine.tap(settings.findViewById(R.id.csl_edit_pwd))
        assertEquals(1, Mine.next().getIntExtra("edit_pwd_type", 0))
        Mine.tap(settings.findViewById(R.id.csl_privacy_policy))
        assertEquals(UrlConfig.H5_PRIVACY_POLICY, Mine.next().getStringExtra("url"))
        Mine.tap(settings.findViewById(R.id.csl_user_protocol))
        assertEquals(UrlConfig.H5_AGREEMENT, Mine.next().getStringExtra("url"))
    }

    /** Picks a language in the dialog of the Mine tab; the tab comes back in it. */
    private fun language(main: Activity, index: Int): Activity {
        // Row 1 of the first list opens the language dialog, and index selects the wheel item.
        Mine.entry(main, R.id.recyclerView_one, 1)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<WheelView>(R.id.wheelView).setSeletion(index)
        Mine.tap(dialog.findViewById(R.id.btn_confirm))
        // The topmost activity is returned because choosing a language brings the tab back as a
        // new screen.
        return ActivityManager.getTopActivity()!!
    }

    /**
     * All texts in the three menu lists, in view order.
     */
    private fun menu(main: Activity) = listOf(R.id.recyclerView_one, R.id.recyclerView_two, R.id.recyclerView_setting)
        .flatMap { with(Mine) { main.findViewById<View>(it).all() }.filterIsInstance<TextView>().map { it.text.toString() } }

    @Test
    fun theChosenLanguageIsWhatTheMineTabAndTheSettingsShow() {
        TestBackend.use()
        Mine.signIn("alice@example.com", "Alice2024")
        // Index 1 and index 2 give the two Chinese-script menus, and index 0 gives the English
        // one.
        var main = language(Mine.tab(), 1)
        assertEquals(listOf("实名认证", "语言", "意见反馈", "下载App", "设置"), menu(main))
        assertEquals(listOf("邀请码：MS1001"), Mine.text(Mine.view(main), R.id.tv_invite_code))
        val settings = Mine.open("/app/SettingActivity")
        assertEquals(listOf("设置", "无邀请人", "退出登录"), Mine.text(settings, R.id.tv_title, R.id.tv_invite_parent_name, R.id.tv_logout))
        // Finished so that the settings screen is not the top activity that language() returns
        // next.
        settings.finish()
        main = language(main, 2)
        assertEquals(listOf("實名認證", "語言", "意見回饋", "下載App", "設定"), menu(main))
        assertEquals("Real-name verification", menu(language(main, 0)).first())
    }
}
