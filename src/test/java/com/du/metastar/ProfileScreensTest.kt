package com.du.metastar

import android.app.Activity
import android.content.ClipboardManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import app.api.RealNameApi
import com.chad.library.adapter.base.BaseQuickAdapter
import com.du.metastar.common.application.BaseApplication
import com.du.metastar.common.bean.PlacardViewBean
import com.du.metastar.WebPagesTest.Companion.fromPage
import com.du.metastar.WebPagesTest.Companion.h5
import com.du.metastar.WebPagesTest.Companion.openPage
import com.du.metastar.common.utils.PreferenceUtils
import com.du.metastar.ui.activity.RealNameActivity
import com.du.metastar.host.*
import market.BalanceFormatter
import market.IdCardValidator
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.*
import java.net.URL
import java.time.LocalDate

/** The screens the Mine and home tabs lead to, against the backend stand-in. */
@RunWith(AppTestRunner::class)
class ProfileScreensTest {

    private val server get() = TestBackend.server

    /**
     * The assertion's message is the whole screen dump, so a failure shows what was on screen.
     */
    private fun shows(screen: Activity, text: String) = assertTrue(ScreenText.of(screen), ScreenText.of(screen).contains(text))
    /**
     * Unchecked cast: T must match the adapter's item type, or reading a row fails later with a
     * ClassCastException.
     */
    private fun <T> rows(screen: Activity, list: Int) = (screen.findViewById<RecyclerView>(list).adapter as BaseQuickAdapter<T, *>).data

    @Test
    fun myAssetsListsTheServersBalances() {
        TestBackend.use()
        Mine.signIn("erin@example.com", "Erin2024")
        val assets = Mine.open("/app/MyAssetsActivity")
        // The same two asset ids that the Mine tab sums, each formatted the way the screen formats
        // it.
        val (wsm, contribution) = listOf(2013, 2014).map { BalanceFormatter.format(server.balance("erin@example.com", it)) }
        // The expected dump pairs each view id name with its text, in screen order.
        shows(assets, "tv_asset_name: WSM\n  tv_asset_balance: $wsm\n  tv_asset_name: WSM contribution\n  tv_asset_balance: $contribution\n")
    }

    @Test
    fun balancesAreCutToFourDecimals() {
        // Values are cut, not rounded: 12.34567 keeps 12.3456. Trailing zeros drop, and a value
        // below the fourth decimal, a null or a non-number gives 0.
        assertEquals(listOf("12.3456", "100.5", "0", "0", "0"), listOf("12.34567", "100.5000", "0.00001", null, "n/a").map { BalanceFormatter.format(it) })
    }

    @Test
    fun theAnnouncementsAreTheServersNewestFirst() {
        TestBackend.use()
        assertEquals(listOf("Maintenance finished", "Team rewards", "Daily video tasks", "Welcome to MetaStar"),
            rows<PlacardViewBean>(Mine.open("/app/PlacardListActivity"), R.id.rvPlacardList).map { it.title })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun feedbackWithAPictureIsRecordedOnTheServer() {
        TestBackend.use()
        Phone.setUp()
        Mine.signIn("13800138000", "Bob2024pass")
        val feedback = Mine.open("/app/FeedbackActivity")
        // Submitting with no text is refused before any picture is added.
        Mine.tap(feedback.findViewById(R.id.tv_confirm))
        assertEquals("Please describe the problem", ShadowToast.getTextOfLatestToast())

        // Row 0 of the feedback list holds the add-picture card.
        Mine.tap(feedback.findViewById<RecyclerView>(R.id.rv_feedback).findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.card_add_pic))
        // A noisy photo, so the file is several MB as PNG and the app's own compression is
        // exercised.
        Mine.pick(feedback, Mine.photo(Color.GREEN, noise = true))
        assertEquals(listOf("Add pictures 1/3"), Mine.text(feedback, R.id.tv_img_count))
        val picture = rows<String>(feedback, R.id.rv_feedback).first()
        assertTrue(picture, picture.startsWith(server.url() + "/uploads/") && picture.endsWith(".jpg"))
        val sent = BitmapFactory.decodeStream(URL(picture).openStream())
        // The 1600 by 1200 photo arrives 800 pixels wide.
        assertEquals("compressed to a JPEG of at most 1280 px", 800, sent.width)
        feedback.findViewById<EditText>(R.id.et_feedback).setText("The quote page is slow")
        Mine.tap(feedback.findViewById(R.id.tv_confirm))
        Phone.settle()
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast())
        assertTrue(feedback.isFinishing)
        // recordedAt is removed from the server's last feedback record before comparing, and
        // thumbs must be the uploaded picture's URL.
        assertEquals(mapOf("userNum" to "10002", "info" to "The quote page is slow", "thumbs" to picture), server.records("feedback").last() - "recordedAt")
    }

    /** The ID card number of someone born on [birth], with its check character (GB 11643). */
    private fun idCard(birth: LocalDate): String {
        // A fixed six-digit prefix, the birth date as yyyyMMdd and the sequence 001 make 17
        // digits, one for each weight.
        val body = "110105" + birth.toString().replace("-", "") + "001"
        val sum = body.mapIndexed { i, c -> (c - '0') * listOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)[i] }.sum()
        // For 7 March 1990 the body is 11010519900307001. Its weighted digits sum to 170, 170 % 11
        // = 5, and the character at index 5 of the table is 7, giving 110105199003070017.
        return body + "10X98765432"[sum % 11]
    }

    @Test
    fun theIdCardCheckWantsTheCheckCharacterAndARealBirthDate() {
        val valid = idCard(LocalDate.of(1990, 3, 7))
        // Replaces the check character with 0, or with 1 when it is already 0; for the date above,
        // 7 becomes 0.
        val wrongCheck = valid.dropLast(1) + if (valid.endsWith("0")) "1" else "0"
        assertEquals(listOf(true, false, false), listOf(valid, wrongCheck, "110105199002301230" /* 30 February */).map { IdCardValidator.verify(it) == "该身份证有效！" })
    }

    @Test
    fun theRealNameIsCheckedThenVerifiedByTheServerThenTheFace() {
        TestBackend.use()
        // A new, unverified account that is signed in.
        TestBackend.newAccount(logIn = true)
        val face = Mine.open("/app/FaceVerifyActivity")
        Mine.tap(face.findViewById(R.id.tv_start))
        Phone.settle()
        // Face verification is refused until the ID card has been checked.
        assertEquals("Check your ID card first", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content).text)
        Mine.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_back))
        assertTrue(face.isFinishing)

        val realName = Mine.open("/app/RealNameActivity")
        val (name, card) = listOf(R.id.et_real_name, R.id.et_id_card).map { realName.findViewById<EditText>(it) }
        val mine = idCard(LocalDate.of(1992, 5, 1))
        name.setText("张伟")
        // Turns 16 tomorrow, so one day short of the age limit.
        card.setText(idCard(LocalDate.now().minusYears(16).plusDays(1)))
        realName.findViewById<View>(R.id.tv_confirm).performClick()
        // Only idles the main looper, so the toast is read straight after the click.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("sixteen tomorrow: refused before the server is asked", "You must be at least 16 years old", ShadowToast.getTextOfLatestToast())
        Phone.settle(1000)
        // For 1 May 1992 the weighted sum is 164, and 164 % 11 = 10 picks check character 2, so
        // 110105199205010011 fails on its last character alone.
        for ((typed, answer) in listOf(("" to mine) to "Please enter your real name", ("张伟" to "110105199205010011") to "The ID card number is not valid",
                ("张伟" to idCard(LocalDate.now().minusYears(12))) to "You must be at least 16 years old",
                ("张伟" to "110105199003071239") to "This ID card is used by another account", ("张伟" to mine) to "Verification succeeded")) {
            name.setText(typed.first)
            card.setText(typed.second)
            Mine.tap(realName.findViewById(R.id.tv_confirm))
            Phone.settle()
            assertEquals(answer, ShadowToast.getTextOfLatestToast())
        }
        assertEquals(listOf("Verified"), Mine.text(realName, R.id.tv_confirm))
        assertFalse(name.isEnabled)
        assertEquals(Activity.RESULT_OK, shadowOf(realName).resultCode)
        assertEquals("the server has it", 3, TestBackend.await(RealNameApi().getRealNameInfo()).data.status)

        val again = Mine.open("/app/FaceVerifyActivity")
        // Reset so that the toast checked next comes from this tap, not from the earlier
        // verification that used the same text.
        ShadowToast.reset()
        Mine.tap(again.findViewById(R.id.tv_start))
        Phone.settle()
        assertEquals("Verification succeeded", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
        assertTrue(PreferenceUtils.getBoolean("isRealName", false))
    }

    @Test
    fun verifyNowInThePagesRealNameDialogOpensTheRealNameScreen() {
        TestBackend.use()
        TestBackend.newAccount(logIn = true)
        // Calls the bridge's dialog method on the assets page's web view, as that page's script
        // would.
        openPage(h5("assets")).mWebView.fromPage { showDialogUnableToWithdraw("Verify your real name to withdraw") }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Verify now", dialog.findViewById<TextView>(R.id.tv_sure).text)
        Mine.tap(dialog.findViewById(R.id.tv_sure))
        val realName = Phone.nextActivity() as RealNameActivity
        realName.findViewById<EditText>(R.id.et_real_name).setText("李娜")
        realName.findViewById<EditText>(R.id.et_id_card).setText(idCard(LocalDate.of(1988, 11, 20)))
        Mine.tap(realName.findViewById(R.id.tv_confirm))
        Phone.settle()
        assertEquals("the server has it", 3, TestBackend.await(RealNameApi().getRealNameInfo()).data.status)
    }

    @Test
    fun theWhitePaperHasEighteenPagesAndTheDownloadPageTheServersLink() {
        TestBackend.use()
        val pages = rows<String>(Mine.open("/app/WhitePaperActivity"), R.id.rv_white_paper)
        // The list holds 18 picture URLs, and the last one is page 18's.
        assertEquals(listOf(18, "https://cdn.whitepaper.example/app/page18.jpg"), listOf(pages.size, pages.last()))

        Mine.entry(Mine.tab(), R.id.recyclerView_two, 1) // the home tab has read the link from the server
        val download = Phone.nextActivity()!!
        val link = server.url() + "/h5/download.html"
        assertEquals(listOf(link), Mine.text(download, R.id.tv_downLoad_link))
        Mine.tap(download.findViewById(R.id.tv_downLoad_link_copy))
        // The copy button puts exactly the shown link on the clipboard.
        assertEquals(link, BaseApplication.application.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun theEnvironmentScreenShowsTheAdLogEntryOpensPagesAndSwitchesToTheOnlineService() {
        TestBackend.use()
        Mine.signIn("alice@example.com", "Alice2024")
        var tools = Mine.open("/app/EnvironmentActivity")
        // The launcher checkbox closes the tools screen, and afterwards other screens carry the
        // ad-log entry view that is tapped next.
        Mine.tap(tools.findViewById(R.id.cb_show_ad_log_launcher))
        assertTrue(tools.isFinishing)
        Mine.tap(Mine.open("/app/WhitePaperActivity").findViewById(com.du.metastar.common.R.id.view_show_ad_log))
        Mine.tap(Phone.nextActivity()!!.findViewById(R.id.tv_show_ad_video_list_info))
        val adLog = Phone.nextActivity()!!
        assertEquals("video", adLog.intent.getStringExtra("ad_type"))
        shows(adLog, "No data yet")

        tools = Mine.open("/app/EnvironmentActivity")
        tools.findViewById<EditText>(R.id.et_input).setText(server.url() + "/h5/debug.html")
        Mine.tap(tools.findViewById(R.id.tv_jump))
        assertEquals(server.url() + "/h5/debug.html", Mine.next().getStringExtra("url"))
        Mine.tap(tools.findViewById(R.id.cb_switch))
        // Phone.passTime(1) lets the switch's follow-up work run before its effects are checked.
        Phone.passTime(1)
        assertEquals("1", PreferenceUtils.getString(PreferenceUtils.environmentSwitch))
        assertTrue("logged out", PreferenceUtils.getString("token").isEmpty())
        assertTrue(Mine.next().component!!.className.endsWith("SplashActivity"))
        // ShadowProcess records the kill of this process instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
    }

    /**
     * The last dialog that is still showing and has a version text view; dialogs already dismissed
     * are skipped.
     */
    private fun versionOffer() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(com.du.metastar.common.R.id.tv_version) != null }

    @Test
    fun anOlderAppIsOfferedTheServersVersion() {
        TestBackend.use()
        Phone.setUp()
        Mine.open("/app/main").also { Phone.settle() }
        assertNull("the same version: no offer", versionOffer())

        val app = BaseApplication.application
        // Setting the installed versionName to 0.9.0 makes the next main screen offer the server's
        // version.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "0.9.0"
        Mine.open("/app/main").also { Phone.settle() }
        val offer = versionOffer()!!
        assertEquals(listOf("(v1.0.0)", "First release"), listOf(R.id.tv_version, R.id.tv_content).map { offer.findViewById<TextView>(it).text.toString() })
    }
}
