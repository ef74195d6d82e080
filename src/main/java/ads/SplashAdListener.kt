/*
 * Routes splash callbacks onward: skip and finish share the finished flag, so jumpToNext runs for
 * whichever arrives first, while errors go to jumpToNextOnError.
 */
package ads

import android.util.Log

abstract class SplashAdListener : SplashListener {
    private val tag = "开屏广告SplashListener"
    var finished: Boolean = false
    final override fun onSkip() {
        Log.d(tag, "onSplashSkip: ")
        if (!finished) {
            jumpToNext()
            finished = true
        }
    }

    final override fun onFinish() {
        Log.d(tag, "onSplashFinish: ")
        if (!finished) {
            jumpToNext()
            finished = true
        }
    }

    /**
     * Neither checks nor sets finished, so an error after skip or finish still calls
     * jumpToNextOnError.
     */
    final override fun onError(errCode: String?, errMsg: String?) {
        Log.d(tag, "onSplashError: $errCode, $errMsg")
        jumpToNextOnError()
    }

    override fun onShow() {
        Log.d(tag, "onSplashShow: ")
    }

    override fun onClick() {
        Log.d(tag, "onSplashClick: ")
    }
}
