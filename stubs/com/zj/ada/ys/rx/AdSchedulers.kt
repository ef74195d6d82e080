// Stand-in for com.zj.ada.ys.rx.AdSchedulers of the ad SDK repackaged under com.zj.ada (not in the tree, not served
// by any registry): runs blocks one after another on the SDK's background thread.
package com.zj.ada.ys.rx

import java.util.concurrent.Executors

object AdSchedulers {
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "ad-scheduler").apply { isDaemon = true } }

    fun runOnScheduler(block: () -> Unit) = executor.execute(block)
}
