/*
 * ARouter service contract for rewarded, full-screen, feed and express ads. Callers initialize it
 * with an app id, app name and debug flag. They then load, query, show or play ads keyed by an
 * award or position type string, either placed by the provider or inside a given ViewGroup.
 * Results come back through AdCallback, AdAwardCallback or a String ValueCallback.
 */
package com.du.metastar.common.arout

import app.ads.AdAwardCallback
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.webkit.ValueCallback
import callback.AdCallback
import com.alibaba.android.arouter.facade.template.IProvider
import com.du.metastar.common.bean.AdSwitchConfig

interface IARoutTaskAdProvider : IProvider {

    fun initTaskAd(context: Context, appId: String, appName: String, debug: Boolean)

    fun showAwardVideoInContainer(
        activity: Activity,
        showAdContain: ViewGroup,
        awardType: String,
        adResultCallback: AdCallback?
    )

    fun loadAdPosition(posType: String)

    fun getPosTypeList(): MutableList<String>

    /**
     * Returns each key string mapped to its list of AdSwitchConfig entries.
     */
    fun getAdSwitchConfigs(): MutableMap<String, List<AdSwitchConfig>>

    fun showAwardAd(activity: Activity, awardType: String, adResultCallback: AdCallback?)

    fun showAwardAdWithCallback(
        activity: Activity,
        showAdContain: ViewGroup,
        awardType: String,
        callback: AdCallback
    )

    /**
     * Here the activity and callback may be null, and showToast defaults to true when it is left
     * out.
     */
    fun showAwardAdWithData(
        activity: Activity?,
        awardType: String,
        customData: String,
        adResultCallback: AdAwardCallback?,
        showToast: Boolean = true
    )

    fun requestAwardAd(activity: Activity?, awardType: String, awardListener: AdCallback)

    fun getAwardTypeList(): MutableList<String>

    /**
     * Delivers the award status as a String through the ValueCallback, not as a return value.
     */
    fun queryAwardStatus(awardType: String, callback: ValueCallback<String>?)

    fun playAwardAd(activity: Activity?, awardType: String, awardListener: AdCallback)

    fun showFullScreenAdInContainer(
        activity: Activity,
        showAdContain: ViewGroup,
        awardType: String,
        adResultCallback: AdCallback?
    )

    /**
     * The ad config arrives as a String through the callback, while refreshAdConfig takes no
     * callback at all.
     */
    fun fetchAdConfig(callback: ValueCallback<String>?)

    fun refreshAdConfig()

    fun showFeedAdInContainer(
        activity: Activity,
        showAdContain: ViewGroup,
        awardType: String,
        adResultCallback: AdCallback?
    )

    fun loadAwardAd(activity: Activity?, awardType: String, awardListener: AdCallback)

    fun showExpressAdInContainer(
        activity: Activity,
        showAdContain: ViewGroup,
        awardType: String,
        adResultCallback: AdCallback?
    )
}
