// Stand-in for com.zj.ada.ys.ext.AdLogger of the ad SDK repackaged under com.zj.ada (not in the tree, not served by
// any registry): the SDK's debug log.
package com.zj.ada.ys.ext

import android.util.Log

object AdLogger {
    fun log(message: String) {
        Log.d("AdLogger", message)
    }
}
