package com.du.metastar.host

import com.du.metastar.common.manager.ActivityManager
import com.du.metastar.common.net.RetrofitManager
import okhttp3.OkHttpClient
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.TestLifecycle
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Method

/**
 * Runs each test in a freshly started app, as a new process of the user's would be. Robolectric makes a new
 * Application (with empty preferences) per test, but ARouter keeps its "initialised" flags and route tables,
 * and the app its preference handles and activity stack, in static fields: after each test they are cleared,
 * so the next Application starts from nothing. Nor does a new process get the answers to the last one's requests:
 * those still on their way when a test ends are awaited and handled in that test.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun getTestLifecycleClass(): Class<out TestLifecycle> = Lifecycle::class.java

    class Lifecycle : DefaultTestLifecycle() {
        override fun afterTest(method: Method) {
            val calls = (RetrofitManager.instance?.retrofit?.callFactory() as OkHttpClient?)?.dispatcher
            val deadline = System.currentTimeMillis() + 15_000
            var quiet = 0
            while (quiet < 10 && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                quiet = if (calls == null || calls.runningCallsCount() == 0) quiet + 1 else 0
                Thread.sleep(20)
            }
            super.afterTest(method)
            for (name in listOf("com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter")) {
                Class.forName(name).getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
            }
            Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear")
                .apply { isAccessible = true }.invoke(null)
            for (name in listOf("com.du.metastar.common.utils.PreferenceUtils", "com.du.metastar.common.utils.DeviceIdUtils")) {
                Class.forName(name).getDeclaredField("sharedPreferences").set(null, null)
            }
            Class.forName("com.du.metastar.common.utils.DeviceIdUtils").getDeclaredField("deviceId").set(null, null)
            ActivityManager.getActivityStack().clear()
        }
    }
}
