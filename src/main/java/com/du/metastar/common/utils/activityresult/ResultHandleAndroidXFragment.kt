/*
 * Launches activities for callers and hands each result back to a callback. Each launch stores its
 * callback under a random request code. The result hook looks that callback up, removes it, and
 * reports either success or error. The instance is retained, so pending callbacks survive
 * configuration changes.
 */
package com.du.metastar.common.utils.activityresult

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import app.activityresult.ActivityResultCallback
import java.util.Random

class ResultHandleAndroidXFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): ResultHandleAndroidXFragment {
            return ResultHandleAndroidXFragment()
        }
    }

    private val mCallbacks = SparseArray<ActivityResultCallback>()
    private val mCodeGenerator = Random()

    // Picks a random request code, retrying a few times to avoid codes that are still pending
    private fun makeRequestCode(): Int {
        var requestCode: Int
        var tryCount = 0
        do {
            // nextInt's bound is exclusive, so codes fall in 0..65534.
            requestCode = mCodeGenerator.nextInt(0x0000FFFF)
            tryCount++
        } while (mCallbacks.indexOfKey(requestCode) >= 0 && tryCount < 10)
        return requestCode
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val callback = mCallbacks[requestCode]
        // The entry is removed before dispatch, so each code fires its callback at most once and
        // can be reused. Results with unknown codes are ignored.
        mCallbacks.remove(requestCode)
        if (callback != null) {
            // A cancelled result and an OK result with no Intent both go to onError.
            if (resultCode == Activity.RESULT_OK && data != null) {
                callback.onResult(data)
            } else {
                callback.onError()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.retainInstance = true
    }

    /**
     * Takes a callback and passes the generated code to the framework's two-argument launch, which
     * needs the fragment to be attached.
     */
    fun startActivityForResult(intent: Intent, callback: ActivityResultCallback) {
        val requestCode = makeRequestCode()
        mCallbacks.put(requestCode, callback)
        startActivityForResult(intent, requestCode)
    }
}
