/*
 * Launches the app on a Phone and checks the path a user takes from start to main screen. The
 * first test accepts the agreement dialog, waits past the splash screen into MainActivity, checks
 * the bottom bar's four tabs and the fragment each one shows, then relaunches to see the agreement
 * is not asked again. The second refuses the agreement and expects the process to be killed. The
 * third launches once without Phone.setUp and once with test-keys build tags, and each time
 * expects a warning dialog and no next activity.
 */
package com.du.metastar

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import com.du.metastar.common.widget.bottombar.BottomBarItem
import com.du.metastar.host.AppTestRunner
import com.du.metastar.host.Phone
import com.du.metastar.host.TestBackend
import com.du.metastar.ui.activity.MainActivity
import com.du.metastar.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess

/** The start as a user meets it: the launcher icon, the agreement, the main screen with its four tabs. */
@RunWith(AppTestRunner::class)
class StartTest {

    /**
     * Reads a text view from the dialog shown most recently.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun theAgreementAcceptedOnceLeadsToTheMainScreenWithItsFirstTabFromTheServer() {
        TestBackend.use()
        Phone.setUp()
        val splash = Phone.launch()
        assertTrue(splash is SplashActivity)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        // Moves the clock past the splash wait so MainActivity is started.
        Phone.passTime(11)
        val main = Phone.nextActivity() as MainActivity
        Phone.settle()
        val tabs = main.findViewById<android.view.ViewGroup>(R.id.bottomBar)
        assertEquals(4, tabs.childCount)
        // Samples the centre pixel of a tab's icon bitmap, to tell the chosen tab's colour from an
        // unchosen tab's colour.
        val icon = { tab: Int -> ((tabs.getChildAt(tab) as BottomBarItem).imageView.drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) } }
        assertEquals("the chosen tab's icon, then another's", listOf(0xFFF17515.toInt(), 0xFF999999.toInt()), listOf(icon(0), icon(1)))
        assertEquals("21,000,000", main.findViewById<TextView>(R.id.tv_total_supply_value).text.toString())
        Phone.passTime(60) // the app keeps running as it is used, with its files
        Phone.settle(2000)
        // After a minute of running, the process must have fewer than 2000 open file descriptors,
        // counted from the /proc/self/fd listing.
        assertTrue(java.io.File("/proc/self/fd").list()!!.size < 2000)
        for ((tab, fragment) in listOf(1 to "TeamFragment", 2 to "DiscoverFragment", 3 to "MineFragment")) {
            tabs.getChildAt(tab).performClick()
            Phone.settle(300)
            // After each click, exactly one fragment, the tab's own, may be visible.
            val shown = main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass.simpleName }
            assertEquals(listOf(fragment), shown)
        }

        // Clears the recorded dialogs, so the relaunch shows whether the agreement is asked again.
        ShadowDialog.reset()
        Phone.launch()
        assertNull("the agreement is asked once", ShadowDialog.getLatestDialog())
    }

    @Test
    fun refusingTheAgreementEndsTheApp() {
        Phone.setUp()
        Phone.launch()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        // Refusing kills this process, as ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
        assertNull(Phone.nextActivity(300))
    }

    @Test
    fun anEmulatorOrARootedPhoneIsToldAndGoesNoFurther() {
        // Without Phone.setUp the device counts as an emulator, so the emulator message appears.
        Phone.launch()
        assertEquals(app.getString(R.string.module_app_emulator_content_msg), dialogText(R.id.tv_dialog_content))
        assertNull(Phone.nextActivity(300))

        Phone.setUp()
        // After setUp the emulator check passes; test-keys build tags alone must bring up the root
        // warning.
        ShadowBuild.setTags("test-keys")
        Phone.launch()
        assertEquals(app.getString(R.string.root_hint), dialogText(R.id.tv_dialog_content))
        assertNull(Phone.nextActivity(300))
    }

    /**
     * The app's own Application instance, used to read its strings.
     */
    private val app get() = com.du.metastar.common.application.BaseApplication.application
}
