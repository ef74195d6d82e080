/*
 * Abstract contract that each ad SDK adapter implements: initialize the SDK, then request or show
 * splash, reward, interstitial and banner ads. Every ad method takes the activity, an award type,
 * a platform and a position id, and returns a nullable AdController typed to AdCallback2.
 */
package app.ad.base

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import callback.AdCallback2

abstract class AdSdkBase {

    /**
     * Starts false; nothing in this class sets it.
     */
    var ready = false

    /**
     * Evaluated on the runtime object, so it holds the concrete subclass's name, not AdSdkBase.
     */
    val className: String = this.javaClass.name

    abstract fun requestInterstitialAd(
        activity: Activity,
        awardType: String,
        adPlatform: String,
        posId: String
    ): AdController<AdCallback2>?

    abstract fun requestRewardAd(
        activity: Activity,
        awardType: String,
        adPlatform: String,
        posId: String,
        userId: String,
        customData: String
    ): AdController<AdCallback2>?

    abstract fun initSdk(context: Context, appId: String, appName: String, debug: Boolean)

    /**
     * The show variants take a container to draw into; the interstitial and reward request
     * variants take none.
     */
    abstract fun showSplashAd(
        activity: Activity,
        showAdContain: ViewGroup,
        awardType: String,
        adPlatform: String,
        posId: String
    ): AdController<AdCallback2>?

    abstract fun showRewardAd(
        activity: Activity,
        showAdContain: ViewGroup,
        awardType: String,
        adPlatform: String,
        posId: String,
        userId: String?
    ): AdController<AdCallback2>?

    abstract fun showInterstitialAd(
        activity: Activity,
        showAdContain: ViewGroup,
        awardType: String,
        adPlatform: String,
        posId: String
    ): AdController<AdCallback2>?

    abstract fun showBannerAd(
        activity: Activity,
        showAdContain: ViewGroup,
        awardType: String,
        adPlatform: String,
        posId: String
    ): AdController<AdCallback2>?

}
