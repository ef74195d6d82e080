/*
 * Checks a few shared widgets and helpers on a bare Robolectric Activity: two dialogs, a scroll
 * view with a height cap, and the addition of balance strings. None of these tests use TestBackend
 * or Phone; each one that needs an activity builds its own.
 */
package com.du.metastar

import android.app.Activity
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import com.du.metastar.common.dialog.RightSureDialogBase
import com.du.metastar.common.dialog.TaskNotSatisfiedDialog
import com.du.metastar.common.widget.ScrollViewWithMaxHeightView
import com.du.metastar.host.AppTestRunner
import market.DecimalCalculator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** The build works end to end: compiled code, the merged resources and R classes, under Robolectric. */
@RunWith(AppTestRunner::class)
class SetupTest {

    /**
     * A concrete RightSureDialogBase with fixed texts, so the test can check that each text lands
     * in its own view.
     */
    private class SureDialog(activity: Activity, listener: View.OnClickListener) : RightSureDialogBase(activity, listener) {
        override fun getContentText(): CharSequence = "Delete this record?"
        override fun getTitleText(): CharSequence = "Confirm"
        override fun getCancelText(): CharSequence = "No"
        override fun getSureText(): CharSequence = "Yes"
    }

    @Test
    fun rightSureDialogShowsItsTextsAndEachButtonClosesIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The same checks run once per button, with a new dialog and listener each time, because
        // the first pass closes its dialog.
        for (buttonId in listOf(R.id.tv_sure, R.id.tv_cancel)) {
            var clicked: View? = null
            val dialog = SureDialog(activity) { clicked = it }
            dialog.show()
            assertTrue(dialog.dialog!!.isShowing)
            val view = dialog.mView
            assertEquals("Delete this record?", view.findViewById<TextView>(R.id.tv_dialog_content).text.toString())
            assertEquals("Confirm", view.findViewById<TextView>(R.id.tv_dialog_title).text.toString())
            assertEquals("Yes", view.findViewById<TextView>(R.id.tv_sure).text.toString())
            assertEquals("No", view.findViewById<TextView>(R.id.tv_cancel).text.toString())

            view.findViewById<View>(buttonId).performClick()
            // Runs pending main-looper work so the dismiss has taken effect before isShowing is
            // read.
            ShadowLooper.idleMainLooper()
            // The listener receives the clicked button's own view.
            assertSame(view.findViewById<View>(buttonId), clicked)
            assertFalse(dialog.dialog!!.isShowing)
        }
    }

    @Test
    fun taskNotSatisfiedDialogShowsTheTipAndCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var closed = false
        val dialog = TaskNotSatisfiedDialog(activity, { closed = true }, "Watch 3 more videos").getDialog()!!
        dialog.show()
        assertEquals("Watch 3 more videos", dialog.findViewById<TextView>(R.id.tv_show_content).text.toString())
        dialog.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(closed)
        assertFalse(dialog.isShowing)
        // With a null activity, getDialog() returns null rather than a dialog.
        assertNull(TaskNotSatisfiedDialog(null, { }, "Watch 3 more videos").getDialog())
    }

    @Test
    fun aMaxHeightScrollViewKeepsToItsParentsHeightWhenThatIsSmaller() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Measures a new view 500 px wide with maxHeight 1000 and a single child of the given
        // minimum height, and returns the height it settles on.
        fun heightWithin(heightSpec: Int, contentHeight: Int) = ScrollViewWithMaxHeightView(activity).run {
            maxHeight = 1000
            addView(View(activity).apply { minimumHeight = contentHeight })
            measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY), heightSpec)
            measuredHeight
        }
        // AT_MOST 300 with 2000 of content gives 300, the parent's cap under maxHeight; EXACTLY
        // 200 gives 200 even for 50 of content; UNSPECIFIED with 2000 of content is held to
        // maxHeight, 1000.
        assertEquals(300, heightWithin(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), 2000))
        assertEquals(200, heightWithin(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), 50))
        assertEquals(1000, heightWithin(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 2000))
    }

    @Test
    fun balancesAddAsPlainDecimalsAndAnEmptyBalanceCountsAsZero() {
        // The sum comes back as the plain string 3.75.
        assertEquals("3.75", DecimalCalculator.addAsString("1.5", "2.25"))
        // An empty string adds as zero: "" plus 12.5 gives 12.5, and two empty strings give "0".
        assertEquals("12.5", DecimalCalculator.addAsString("", "12.5"))
        assertEquals("0", DecimalCalculator.addAsString("", ""))
    }
}
