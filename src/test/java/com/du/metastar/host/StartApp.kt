package com.du.metastar.host

import com.du.metastar.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command: the backend stand-in on loopback, then the app opened from its launcher icon on
 * a phone, printing what each screen shows as the user goes from the splash through the agreement to the main
 * screen. Not a test of its own (surefire's default names leave it out); run it with -Dtest=StartApp.
 */
@RunWith(AppTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val backend = TestBackend.use()
        println("Backend stand-in: ${backend.url()}")
        Phone.setUp()
        val splash = Phone.launch()
        println(ScreenText.of(splash))
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<android.view.View>(R.id.tv_sure)?.let {
            println("(the user accepts the agreement)")
            it.performClick()
        }
        Phone.passTime(11)
        val main = Phone.nextActivity() ?: error("the app did not leave the splash")
        Phone.settle()
        println(ScreenText.of(main))
    }
}
