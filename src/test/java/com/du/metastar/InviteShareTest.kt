/*
 * Drives the invite flows end to end under Robolectric against the test backend. Each test logs
 * the seed account in through logInBob, reaches the recruit screen, the poster or the recruit web
 * page, and then checks views, the clipboard, toasts, started intents and new files in the public
 * Pictures folder. The helpers keep no state of their own, and every test logs in before it opens
 * a screen. Web-page tests take the page's JavaScript bridge object, call it through fromPage off
 * the main thread, and then let the main looper settle. QR codes are checked by decoding their
 * pixels with ZXing.
 */
package com.du.metastar

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import app.share.WebJsBridge
import app.util.AppUtils
import com.du.metastar.common.application.BaseApplication
import com.du.metastar.host.AppTestRunner
import com.du.metastar.host.Phone
import com.du.metastar.host.TestBackend
import com.du.metastar.ui.activity.InvitePosterActivity
import com.du.metastar.ui.activity.MainActivity
import com.du.metastar.ui.activity.RecruitActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File

/** Bob (seed user, code MS1002) recruits: the recruit page, the invite poster, and sharing from the app and its web pages. */
@RunWith(AppTestRunner::class)
class InviteShareTest {

    private val app get() = BaseApplication.application
    /**
     * Text of the first item of the primary clip; the !! throws when nothing has been copied yet,
     * so read it only after a copy button is clicked.
     */
    private val clipboard get() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    private fun logInBob(): String {
        Phone.setUp()
        val backend = TestBackend.use()
        TestBackend.logIn("13800138000", "Bob2024pass")
        return backend.url() + "/h5/recruit.html?inviteCode=MS1002"
    }

    private fun openRecruitPage(): RecruitActivity {
        AppUtils.navigateTo("/app/RecruitActivity")
        // The route only asks for the screen; nextActivity takes the started activity, and settle
        // lets its posted work run before views are read.
        return (Phone.nextActivity() as RecruitActivity).also { Phone.settle() }
    }

    private fun openPoster(): InvitePosterActivity {
        // The poster is reached the way a user gets there, from the poster button on the recruit
        // screen, so a RecruitActivity is opened on the way.
        openRecruitPage().findViewById<View>(R.id.tv_recruit_poster).performClick()
        return (Phone.nextActivity() as InvitePosterActivity).also { Phone.settle() }
    }

    private fun qrText(bitmap: Bitmap): String {
        // getPixels fills a row-major ARGB array whose stride is the width. RGBLuminanceSource
        // turns it into grey levels and HybridBinarizer into black and white. decode throws when
        // no QR code is found, which fails the test.
        val px = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, px)))).text
    }

    /**
     * Files in Pictures that were not in the earlier snapshot; listFiles gives null when the
     * folder is missing, and that counts as empty.
     */
    private fun newPictures(before: Set<File>) = (picturesDir().listFiles()?.toSet().orEmpty() - before).toList()
    private fun picturesDir() = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES)

    @Test
    fun theRecruitPageShowsTheServersLinkAndCodeAndCopiesThem() {
        val link = logInBob()
        val page = openRecruitPage()
        assertEquals(link, page.findViewById<TextView>(R.id.tv_invite_link).text.toString())
        assertEquals("MS1002", page.findViewById<TextView>(R.id.tv_invite_code).text.toString())

        // The link is copied first and the code second, so the clipboard holds the code afterwards
        // and the toast read below comes from the later copy.
        page.findViewById<View>(R.id.tv_invite_link_copy).performClick()
        assertEquals(link, clipboard)
        page.findViewById<View>(R.id.tv_invite_code_copy).performClick()
        assertEquals("MS1002", clipboard)
        assertEquals(app.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theInvitePosterShowsTheCodeAndAQrOfTheLinkAndSavesItToTheGallery() {
        val link = logInBob()
        val poster = openPoster()
        assertEquals("Invitation code: MS1002", poster.findViewById<TextView>(R.id.tv_invite_code).text.toString())
        assertEquals("Bob", poster.findViewById<TextView>(R.id.tv_nick_name).text.toString())
        assertNotNull("the server's poster picture", poster.findViewById<ImageView>(R.id.iv_invite).drawable)
        // The QR image must decode to exactly the link that the recruit page showed.
        assertEquals(link, qrText((poster.findViewById<ImageView>(R.id.iv_qr_code4).drawable as BitmapDrawable).bitmap))

        // Snapshot taken before saving, so that single() below proves exactly one new picture was
        // written.
        val before = picturesDir().listFiles()?.toSet().orEmpty()
        poster.findViewById<View>(R.id.tv_share_save).performClick()
        Phone.settle()
        assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast())
        val saved = BitmapFactory.decodeFile(newPictures(before).single().path)
        val card = poster.findViewById<View>(R.id.cl_invite)
        // The saved picture has the card view's laid-out size in pixels, so it is a render of that
        // card, and its QR must still decode to the link.
        assertEquals("the poster card as shown", card.width to card.height, saved.width to saved.height)
        assertEquals(link, qrText(saved))

        poster.findViewById<View>(R.id.tv_share_link).performClick()
        assertEquals(link, clipboard)
    }

    @Test
    fun refusingStorageAccessSavesNoPosterAndSaysWhy() {
        logInBob()
        // The permission is denied before the poster opens, so the save click has to request it.
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val poster = openPoster()
        val before = picturesDir().listFiles()?.toSet().orEmpty()
        poster.findViewById<View>(R.id.tv_share_save).performClick()
        // Robolectric records the request instead of showing a system dialog, and the test answers
        // it by calling onRequestPermissionsResult itself with a denial.
        val asked = shadowOf(poster).lastRequestedPermission!!
        assertEquals(listOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        poster.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        Phone.settle(300)
        assertEquals(app.getString(R.string.please_open_write_permission), ShadowToast.getTextOfLatestToast())
        assertTrue(newPictures(before).isEmpty())
    }

    @Test
    fun sharingThePosterToWeChatSavesItAndHandsItToWeChatOnlyWhenInstalled() {
        logInBob()
        val poster = openPoster()
        val before = picturesDir().listFiles()?.toSet().orEmpty()
        poster.findViewById<View>(R.id.tv_share_wechat).performClick()
        Phone.settle()
        // With no package of that name installed, the share stops at this toast and starts
        // nothing.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)

        // Registering a package with only its name set is enough for the share to go ahead on the
        // second click.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        poster.findViewById<View>(R.id.tv_share_wechat).performClick()
        Phone.settle()
        // The started intent carries the real share intent in EXTRA_INTENT, and that inner intent
        // targets an activity class inside the package.
        val toWeChat = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", toWeChat.component!!.className)
        // The stream URI's path is a plain file path, so it can be matched against the files that
        // appeared in Pictures.
        val sent = File(toWeChat.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!)
        assertTrue("the poster saved for this share", sent in newPictures(before))
    }

    /** The recruit web page, opened from the Team tab, and its "Android" bridge as the page's script calls it. */
    private fun openRecruitWebPage(): WebJsBridge {
        AppUtils.navigateTo("/app/main")
        val main = Phone.nextActivity() as MainActivity
        Phone.settle()
        // Child 1 of the bottom bar is tapped, and settle(300) lets the tab switch finish before
        // its recruiting button is clicked.
        main.findViewById<ViewGroup>(R.id.bottomBar).getChildAt(1).performClick()
        Phone.settle(300)
        main.findViewById<View>(R.id.tv_recruiting).performClick()
        val page = Phone.nextActivity()!!
        Phone.settle()
        // Depth-first search through the view tree that returns the first WebView found, or null
        // when there is none.
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val web = find(page.window.decorView)!!
        assertTrue(web.url!!.endsWith("/h5/recruit.html"))
        // The bridge is the object the app registered under the name Android, cast so the tests
        // can call its methods directly.
        return shadowOf(web).getJavascriptInterface("Android") as WebJsBridge
    }

    /** A page's script calls the bridge on the web view's own thread, not on the main thread. */
    private fun fromPage(call: () -> Unit) {
        var failure: Throwable? = null
        // join blocks until the call returns, and a failure caught on that thread is rethrown
        // here, because an exception left on another thread would not fail the test.
        Thread { try { call() } catch (e: Throwable) { failure = e } }.apply { start(); join() }
        failure?.let { throw AssertionError("the bridge call failed on the page's thread", it) }
        // Work that the bridge posts to the main thread only runs once the looper is settled.
        Phone.settle(500)
    }

    @Test
    fun theRecruitWebPagesPosterButtonOpensThePosterThroughTheBridge() {
        val link = logInBob()
        val bridge = openRecruitWebPage()
        val code = JSONObject(bridge.getUserInfo()!!).getString("inviteCode") // what recruit.html's script reads
        fromPage { bridge.openPoster(code, link, TestBackend.server.url() + "/img/poster-1-en.png") }
        val poster = Phone.nextActivity() as InvitePosterActivity
        Phone.settle()
        assertEquals("Invitation code: MS1002", poster.findViewById<TextView>(R.id.tv_invite_code).text.toString())
        assertNotNull(poster.findViewById<ImageView>(R.id.iv_invite).drawable)
        assertEquals(link, qrText((poster.findViewById<ImageView>(R.id.iv_qr_code4).drawable as BitmapDrawable).bitmap))
    }

    @Test
    fun aWebPageSharesThroughTheWeChatSdkAndTheQqSdk() {
        val link = logInBob()
        val bridge = openRecruitWebPage()
        // shareImgUrl is left empty, so the share carries only the title, the text and the link.
        val share = """{"shareTitle":"Mine with me","shareContent":"Join my team","shareImgUrl":"","shareUrl":"$link"}"""
        fromPage { bridge.shareContentWeiXin(share) }
        val toWeChat = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm", toWeChat.component!!.packageName)
        assertEquals(link, toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"))
        // resolveActivity returns null because no such package is installed here, yet the SDK
        // still builds and starts its intent.
        assertNull("WeChat is not on the phone", app.packageManager.resolveActivity(toWeChat, 0))
        assertTrue("the SDK finds no WeChat to talk to", ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").any { it.msg.contains("token is null") })

        fromPage { bridge.shareContentQQ(share) }
        // The QQ path only toasts, because QQ is not installed.
        assertEquals("QQ is not installed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aWebPageImageIsSavedAsAFileAndHandedToTheSystemShare() {
        logInBob()
        val bridge = openRecruitWebPage()
        // A 120 by 80 all-red bitmap is PNG-encoded and passed in as a base64 data URL.
        val image = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val png = ByteArrayOutputStream().also { image.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        fromPage { bridge.shareSystemImage("data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP)) }

        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps a send intent whose EXTRA_STREAM path names the file that the bridge
        // wrote.
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        val file = BitmapFactory.decodeFile(sent.path)
        assertEquals(120 to 80, file.width to file.height)
        // The centre pixel (60, 40) is checked with loose bounds, so small encoding changes to the
        // colour still pass.
        assertTrue("the page's red picture", Color.red(file.getPixel(60, 40)) > 200 && Color.green(file.getPixel(60, 40)) < 60)
    }
}
