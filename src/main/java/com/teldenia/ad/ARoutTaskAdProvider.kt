/*
 * Implements the routed task-ad provider. Most requests are delegated to the shared
 * AwardHandleManager state and helpers, but the splash sequence is handled here. For splash ads,
 * showAwardAdWithCallback reads a cached JSON list of ad configs from preferences and turns each
 * entry into an AdController through its platform provider. It then shows the controllers one at a
 * time: when an ad errors, IndexedAdCallback calls back through dispatchShowAd with the next
 * index, so the list acts as a fallback chain. Reward and container methods wrap the caller's
 * callback in adapters that rename events, post them to the UI thread or dismiss a dialog.
 */
package com.teldenia.ad

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import app.ad.award.AwardLogger
import callback.AdCallback
import callback.AdCallback2
import com.teldenia.ad.adhelper.AwardHandleManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.common.arout.IARoutTaskAdProvider
import com.du.metastar.common.base.BaseActivity
import com.du.metastar.common.bean.AdSwitchConfig
import com.du.metastar.common.dialog.SpecialAreaSuccessDialog
import com.du.metastar.common.utils.PreferenceUtils
import com.google.gson.Gson
import com.module.ui.R
import app.ad.base.AdController
import app.ads.AdAwardCallback
import logging.Logger

/**
 * ARouter resolves this provider by this path, so the string must match the path callers request.
 */
@Route(path = "/ad/ARoutTaskAdProvider")
class ARoutTaskAdProvider : IARoutTaskAdProvider {

    override fun init(context: Context?) {
    }

    override fun initTaskAd(context: Context, appId: String, appName: String, debug: Boolean) {
    }

    override fun getPosTypeList(): MutableList<String> {
        return AwardHandleManager.splashTypes
    }

    /**
     * Only marks the position as loaded in the shared adLoadedState map; no ad is requested in
     * this method.
     */
    override fun loadAdPosition(posType: String) {
        AwardHandleManager.adLoadedState[posType] = true
    }

    override fun getAdSwitchConfigs(): MutableMap<String, List<AdSwitchConfig>> {
        return AwardHandleManager.adSwitchConfigMap
    }

    /**
     * Starts showing the ad first, then queries task priority for the same award type; both calls
     * go through AwardHandleManager.
     */
    override fun showAwardAd(activity: Activity, awardType: String, adResultCallback: AdCallback?) {
        AwardHandleManager.showSplashAd(activity, awardType, adResultCallback)
        AwardHandleManager.fetchAdTaskPriority(awardType)
    }

    override fun showAwardAdWithData(
        activity: Activity?,
        awardType: String,
        customData: String,
        adResultCallback: AdAwardCallback?,
        showToast: Boolean,
    ) {
        // The type is marked not loaded and its load time is stamped before the finishing check,
        // so both map entries change even when the method returns early without showing anything.
        AwardHandleManager.adLoadedState[awardType] = false
        AwardHandleManager.adLoadedTimeMap[awardType] = System.currentTimeMillis()
        // A null or finishing activity ends the call here, which is what lets the later non-null
        // assertion hold.
        if (activity == null || activity.isFinishing) {
            return
        }
        // The loading view is posted to the UI thread, whatever thread this runs on. The ad
        // request below starts without waiting for it, and only BaseActivity hosts show anything.
        activity?.runOnUiThread {
            showAdLoading(activity, awardType)
        }

        // AwardResultCallback hides the loading view on close or error. It turns a rewarded close
        // into onAwardReceived carrying customData and the ad platform.
        AwardHandleManager.showCustomAd(
            activity!!,
            awardType,
            customData,
            AwardResultCallback(activity, customData, adResultCallback, showToast),
        )
    }

    override fun showAwardAdWithCallback(
        activity: Activity,
        showAdContain: ViewGroup,
        awardType: String,
        callback: AdCallback,
    ) {
        // An absent preference yields the empty default, which selects the built-in list instead
        // of parsing.
        val splashAdListJson = PreferenceUtils.getStringOrDefault(PreferenceUtils.splashAdOrder, "")
        Logger.log("module_ad", "splashAdListJson---$splashAdListJson")
        if (splashAdListJson.isEmpty()) {
            showAdFromList(
                activity,
                showAdContain,
                awardType,
                callback,
                buildDefaultDisplayList(activity, showAdContain, awardType),
            )
        } else {
            showAdFromList(
                activity,
                showAdContain,
                awardType,
                callback,
                parseSplashAdList(splashAdListJson, activity, showAdContain, awardType),
            )
        }
    }

    /**
     * Entries with an empty posId are skipped and null controllers are dropped, so the result can
     * be shorter than the JSON list or empty. Each entry uses its own awardType, not the
     * parameter. Any exception during parsing or controller creation discards the partial list and
     * falls back to buildDefaultDisplayList.
     */
    private fun parseSplashAdList(
        splasAdListJson: String,
        activity: Activity,
        showAdContainer: ViewGroup,
        awardType: String,
    ): List<AdController<AdCallback2>> {
        return try {
            Logger.log("启动页广告", "有缓存$splasAdListJson")
            // A JSON literal null makes Gson return null, which the safe call below turns into an
            // empty result rather than an error.
            val list = Gson().fromJson<List<AdSwitchConfig>>(splasAdListJson, AdSwitchConfigListType().type)
            val tempList = mutableListOf<AdController<AdCallback2>>()
            list?.forEach { item ->
                if (item.posId.isNotEmpty()) {
                    val controller = AwardHandleManager.getAdPlatformProvider(item.adPlatform)
                        .showSplashAd(
                            activity,
                            showAdContainer,
                            item.awardType,
                            item.adPlatform,
                            item.posId,
                        )
                    if (controller != null) {
                        tempList.add(controller)
                    }
                }
            }
            tempList
        } catch (e: Exception) {
            buildDefaultDisplayList(activity, showAdContainer, awardType)
        }
    }

    /**
     * Used when there is no cache or parsing fails. It builds one splash config for the zj
     * platform and keeps the controller only if the provider returns one, so the list holds zero
     * or one entry.
     */
    private fun buildDefaultDisplayList(
        activity: Activity,
        showAdContainer: ViewGroup,
        awardType: String,
    ): MutableList<AdController<AdCallback2>> {
        Logger.log("启动页广告", "没有缓存")
        val defaultConfigs = mutableListOf(
            buildSplashConfig("SPLASH_POS_ID_PLACEHOLDER", "zj"),
        )
        return defaultConfigs.mapNotNullTo(mutableListOf()) { item ->
            AwardHandleManager.getAdPlatformProvider(item.adPlatform)
                .showSplashAd(
                    activity,
                    showAdContainer,
                    item.awardType,
                    item.adPlatform,
                    item.posId,
                )
        }
    }

    /**
     * Every config built here gets ad type splash and award type award_type_splash, with the given
     * position id and platform.
     */
    private fun buildSplashConfig(posId: String, adPlatform: String): AdSwitchConfig {
        return AdSwitchConfig().apply {
            this.posId = posId
            this.adPlatform = adPlatform
            this.adType = "splash"
            this.awardType = "award_type_splash"
        }
    }

    /**
     * Shows the controller at index with an IndexedAdCallback, which calls back here with index +
     * 1 on error, so controllers are tried in order. Example: with two entries, an error at index
     * 0 shows index 1. An error there reaches index 2, which is past the end and reports onAdError
     * with code 100. An empty list fails at once.
     */
    private fun showAdFromList(
        activity: Activity,
        showAdContainer: ViewGroup,
        awardType: String,
        adResultCallback: AdCallback,
        iDisplayList: List<AdController<AdCallback2>>,
        index: Int = 0,
    ) {
        if (iDisplayList.size > index) {
            val currentAd = iDisplayList[index]
            // The request is logged with the whole list every time an entry is attempted, not once
            // per sequence.
            AwardLogger.logAwardRequest(iDisplayList, awardType)
            currentAd.show(
                IndexedAdCallback(adResultCallback, index, iDisplayList, currentAd, this, activity, showAdContainer, awardType),
            )
        } else {
            adResultCallback.onAdError("100", "暂无广告")
        }
    }

    /**
     * Hosts that are not BaseActivity get no loading indicator.
     */
    private fun showAdLoading(activity: Activity?, awardType: String) {
        if (activity is BaseActivity) {
            activity.showLoadingForAd(awardType)
        }
    }

    /**
     * Runs the same priority query as showAwardAd, but passes the caller's ValueCallback through.
     */
    override fun queryAwardStatus(awardType: String, callback: ValueCallback<String>?) {
        AwardHandleManager.fetchAdTaskPriority(awardType, callback)
    }

    /**
     * Both this method and refreshAdConfig reload the ad switch config map; this one hands the
     * caller's callback to the query, refreshAdConfig passes none.
     */
    override fun fetchAdConfig(callback: ValueCallback<String>?) {
        AwardHandleManager.queryAdSwitchConfigMap(callback)
    }

    override fun refreshAdConfig() {
        AwardHandleManager.queryAdSwitchConfigMap()
    }

    override fun requestAwardAd(activity: Activity?, awardType: String, awardListener: AdCallback) {
        AwardHandleManager.showInterstitialAd(activity, awardType, awardListener)
    }

    /**
     * A finishing activity returns here. A null activity does nothing, because the safe call below
     * skips the UI-thread post.
     */
    override fun loadAwardAd(activity: Activity?, awardType: String, awardListener: AdCallback) {
        if (activity?.isFinishing == true) {
            return
        }
        activity?.runOnUiThread {
            // The dialog is shown first and its R.id.container view becomes the ad's host.
            // DialogAwardCallback forwards errors and dismissal to awardListener, then dismisses
            // this dialog.
            val dialog = SpecialAreaSuccessDialog(activity, DialogCloseClickListener()).getDialog()

            dialog?.show()
            AwardHandleManager.showPlatformAd(
                activity!!,
                awardType,
                dialog?.findViewById<View>(R.id.container) as ViewGroup,
                DialogAwardCallback(awardListener, dialog),
            )

            // Task priority is queried after the ad request starts, inside the same UI-thread
            // block.
            AwardHandleManager.fetchAdTaskPriority(awardType)
        }
    }

    override fun playAwardAd(activity: Activity?, awardType: String, awardListener: AdCallback) {
        AwardHandleManager.showRewardVideo(activity, awardType, awardListener)
    }

    override fun showAwardVideoInContainer(
        activity: Activity,
        showAdContain: ViewGroup,
        awardType: String,
        adResultCallback: AdCallback?,
    ) {
    }

    override fun showFeedAdInContainer(
        activity: Activity,
        showAdContain: ViewGroup,
        awardType: String,
        adResultCallback: AdCallback?,
    ) {
        // Both container methods skip a finishing activity, query task priority, then show the ad.
        // The feed path uses ActivityAwardCallback, which also forwards onAdFinished. The
        // full-screen path below uses ActivityAwardForwardCallback, which does not.
        if (activity.isFinishing) {
            return
        }
        AwardHandleManager.fetchAdTaskPriority(awardType)
        AwardHandleManager.showSequentialAd(activity, awardType, showAdContain, ActivityAwardCallback(activity, adResultCallback))
    }

    override fun showFullScreenAdInContainer(
        activity: Activity,
        showAdContain: ViewGroup,
        awardType: String,
        adResultCallback: AdCallback?,
    ) {
        if (activity.isFinishing) {
            return
        }
        AwardHandleManager.fetchAdTaskPriority(awardType)
        AwardHandleManager.showBannerAd(activity, awardType, showAdContain, ActivityAwardForwardCallback(activity, adResultCallback))
    }

    override fun showExpressAdInContainer(
        activity: Activity,
        showAdContain: ViewGroup,
        awardType: String,
        adResultCallback: AdCallback?,
    ) {
    }

    override fun getAwardTypeList(): MutableList<String> {
        return AwardHandleManager.getAwardTypesList()
    }

    companion object {
        /**
         * Lets IndexedAdCallback reach the private showAdFromList to advance to the next
         * controller; being internal, it is callable only within this module.
         */
        internal fun dispatchShowAd(
            adProvider: ARoutTaskAdProvider,
            activity: Activity,
            showAdContainer: ViewGroup,
            awardType: String,
            adResultCallback: AdCallback,
            iDisplayList: List<AdController<AdCallback2>>,
            index: Int,
        ) {
            adProvider.showAdFromList(activity, showAdContainer, awardType, adResultCallback, iDisplayList, index)
        }
    }
}
