package com.du.metastar.host

import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.TestLifecycle
import java.lang.reflect.Method

/**
 * Runs each test in a freshly started app, as the user's process would be. Robolectric makes a new Application
 * per test, but ARouter keeps its "initialised" flags and route tables in static fields; after each test they
 * are cleared, so the next Application's onCreate initialises the router again for itself.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun getTestLifecycleClass(): Class<out TestLifecycle> = Lifecycle::class.java

    class Lifecycle : DefaultTestLifecycle() {
        override fun afterTest(method: Method) {
            super.afterTest(method)
            for (name in listOf("com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter")) {
                Class.forName(name).getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
            }
            Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear")
                .apply { isAccessible = true }.invoke(null)
        }
    }
}
