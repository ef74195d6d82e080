/*
 * Static monitorEnter and monitorExit entry points; calling either always throws
 * UnsupportedOperationException, whatever monitor is passed.
 */
package app.util.internal

object MonitorGuard {
    @JvmStatic
    fun monitorEnter(monitor: Any) {
        throw UnsupportedOperationException("This function can only be used privately")
    }

    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun monitorExit(monitor: Any) {
        throw UnsupportedOperationException("This function can only be used privately")
    }
}
