package com.du.metastar.host

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Looper
import com.du.metastar.common.application.BaseApplication
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** The user's phone under Robolectric: a real device (a dialer app, release keys) on which the app is opened. */
object Phone {

    /** A phone, not an emulator: it has a dialer and a release build, and the user grants the permissions asked. */
    fun setUp() {
        val app = BaseApplication.application
        ShadowBuild.setTags("release-keys")
        val dialer = ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(dialer)
            addIntentFilterForActivity(dialer, IntentFilter(Intent.ACTION_DIAL).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("tel")
            })
        }
        shadowOf(app).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE
        )
    }

    /** Opens the app as its launcher icon does: the manifest's launcher activity. */
    fun launch(): Activity {
        val app = BaseApplication.application
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** Lets [seconds] of the phone's time pass, with the main thread running what falls due. */
    fun passTime(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    /** Lets the app's requests to the backend answer: [millis] of real time with the main thread running. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** The activity the app asked to start next (through ARouter, whose answer comes on the main thread), started. */
    fun nextActivity(timeoutMillis: Long = 5000): Activity? {
        val app = BaseApplication.application
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            shadowOf(app).nextStartedActivity?.let { return start(it) }
            Thread.sleep(20)
        }
        return null
    }

    /** The screens open on the phone, oldest first (its task). */
    private val task = mutableListOf<ActivityController<out Activity>>()

    /**
     * Starts [intent] as the phone does. With clear-top, or into a singleTask screen, a running copy of the screen comes
     * back to the top, those above it closing; it gets the intent if its launch mode keeps it, else it closes too.
     */
    private fun start(intent: Intent): Activity {
        val app = BaseApplication.application
        task.removeAll { it.get().isFinishing || it.get().isDestroyed || it.get().application !== app }
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val mode = runCatching { app.packageManager.getActivityInfo(intent.component!!, 0).launchMode }.getOrDefault(ActivityInfo.LAUNCH_MULTIPLE)
        val running = task.indexOfLast { it.get().javaClass == cls }
        if (running >= 0 && (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TASK)) {
            while (task.size > running + 1) task.removeLast().pause().stop().destroy()
            if (mode != ActivityInfo.LAUNCH_MULTIPLE || intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0) return task.last().newIntent(intent).get()
            task.removeLast().pause().stop().destroy()
        }
        return Robolectric.buildActivity(cls, intent).setup().also { task += it }.get()
    }

}
