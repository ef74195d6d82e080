package compat

import android.content.Context
import android.content.res.Configuration

/** Work-arounds for old Android versions. */
object CompatHelper {

    /**
     * Android 5.1's WebView reads its resources through the application's base context and crashes when they
     * were loaded under another configuration: reload them under the current one.
     */
    @JvmStatic
    fun fixBaseContext(context: Context) {
        val resources = context.resources
        resources.updateConfiguration(Configuration(resources.configuration), resources.displayMetrics)
    }
}
