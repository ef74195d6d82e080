/*
 * Manages one banner feed ad in a container. Each showBanner rotates the local config list, writes
 * it back to the ad provider and asks the provider to render into the container. Calls are
 * throttled and capped by a refresh budget, and the container stays hidden until the ad reports it
 * is shown.
 */
package app.ad.widget

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import ad.AdManager
import callback.AdCallback
import com.du.metastar.common.bean.AdSwitchConfig

/**
 * Holds banner ad display state, rotation, throttling and config.
 */
class BannerAdHolder(
    var container: ViewGroup?
) {
    /**
     * Refresh budget; each showBanner that reaches the request decrements it, and at zero the
     * container is hidden instead.
     */
    var remainingRefreshes = 6
    var lastRequestTime = 0L
    var adConfigs: MutableList<AdSwitchConfig> = mutableListOf()

    // Returns true when called again within 2 seconds; always records the call time.
    fun isThrottled(): Boolean {
        val now = System.currentTimeMillis()
        val elapsed = now - lastRequestTime
        // Updated even on throttled calls, so with calls at 0, 1500 and 3000 ms the second and
        // third are throttled, since each gap is 1500 ms.
        lastRequestTime = now
        return elapsed < 2000
    }

    fun loadAdConfigs() {
        val configs = AdManager.getAdProvider()?.getAdSwitchConfigs()?.get("ks_video_list_banner")
        configs?.forEach { adConfigs.add(it) }
    }

    fun showBanner(activity: Activity?) {
        try {
            if (isThrottled()) return
            val c = container ?: return
            if (remainingRefreshes <= 0) {
                c.visibility = View.GONE
                return
            }

            // Rotate the configs so the next request uses another entry first
            if (adConfigs.size > 0) {
                val first = adConfigs.removeAt(0)
                first?.let { adConfigs.add(it) }
            }
            // Stores the rotated list back under the same key so the provider reads the new order.
            AdManager.getAdProvider()?.getAdSwitchConfigs()?.put("ks_video_list_banner", adConfigs)

            c.removeAllViews()
            // Decremented before the request, so a failed or errored load still uses up a refresh.
            remainingRefreshes--
            container?.visibility = View.GONE

            AdManager.getAdProvider()?.showFeedAdInContainer(
                activity!!, c, "ks_video_list_banner", object : AdCallback() {
                    override fun onAdShow() {
                        super.onAdShow()
                        container?.visibility = View.VISIBLE
                    }

                    override fun onAdClose(isAward: Boolean, adPlatform: String?) {
                        container?.visibility = View.GONE
                    }

                    override fun onAdError(code: String?, errMsg: String?) {
                        container?.visibility = View.GONE
                    }
                })
        } catch (e: Exception) {
            container!!.visibility = View.GONE
        }
    }

    fun clear() {
        container?.removeAllViews()
        container?.visibility = View.GONE
    }

    fun detachContainer() {
        container = null
    }
}
