package app.auth

import android.app.Activity

/**
 * Receives an [Activity] together with a user id.
 */
fun interface ActivityUserCallback {

    /**
     * A fun interface, so callers can pass a lambda here.
     */
    fun onUserIdReady(activity: Activity, userId: String)
}
