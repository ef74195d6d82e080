package ads

/**
 * Events of a splash ad. jumpToNext leaves the splash after the ad ends; jumpToNextOnError after
 * it fails.
 */
interface SplashListener {
    fun onSkip()

    fun onFinish()

    fun onError(errCode: String?, errMsg: String?)

    fun onShow()

    fun onClick()

    fun jumpToNext()

    fun jumpToNextOnError()
}
