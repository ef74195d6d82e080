/*
 * Receives the interstitial query result and passes only the first returned entry to
 * InterstitialManager.showInterstitial. A null or empty list shows nothing.
 */
package app.ad.widget

import android.app.Activity
import app.util.AppUtils
import com.du.metastar.common.bean.Interstitials
import net.bravelin.LoadingObserver

class InterstitialCallback(private val activity: Activity, private val locationType: Int, private val listener: InterstitialManager.DialogClickListener?) : LoadingObserver<Interstitials>(activity) {

    override fun onSuccess(info: Interstitials?) {
        try {
            info?.tableScreenManagements?.let {
                if (it.isNotEmpty()) {
                    val first = it[0]
                    InterstitialManager.showInterstitial(activity, locationType, first, listener)
                }
            }

        } catch (e: Exception) {
            // Any exception while showing is swallowed, and the error toast appears only outside
            // the online environment.
            if (!AppUtils.isOnlineEnv()) {
                AppUtils.showToast("插屏出现错误")
            }
        }
    }
}
