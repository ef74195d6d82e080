/*
 * Receives a launched activity's result Intent, possibly null, or an error signal.
 */
package app.activityresult

import android.content.Intent

interface ActivityResultCallback {
    fun onResult(result: Intent?)
    fun onError()
}
