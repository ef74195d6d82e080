/*
 * Holds the ad configuration cache that the ad showers read, and fetches it from the server. Two
 * RxJava requests fill adSwitchConfigMap, keyed by ad location: getAdTaskPriority loads one
 * location and queryAdSwitchConfigMap loads all of them. Both also save a splash ordering as JSON
 * in PreferenceUtils. Their processing runs on the io scheduler, and the ValueCallback fires on
 * the main thread, with an empty string on error. The show methods only forward to helper objects,
 * and PlatformAdShower and SequentialAdShower build their ad lists from adSwitchConfigMap, so a
 * location must be loaded before they are called or they report an error.
 */
package com.teldenia.ad.adhelper

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import android.webkit.ValueCallback
import app.ad.base.AdSdkBase
import callback.AdCallback
import app.zennedex.ZjAdProvider
import com.du.metastar.common.bean.AdSwitchConfig
import com.du.metastar.common.bean.AdTaskPriority
import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.bean.QueryAdSwitchConfigMap
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.utils.PreferenceUtils
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import logging.Logger
import java.util.concurrent.ConcurrentHashMap

object AwardHandleManager {
    val awardTypes: MutableList<String> = mutableListOf()
    val splashTypes: MutableList<String> = mutableListOf()

    /**
     * Maps an ad location id to its ordered config list, and that order is the order the showers
     * try ads in. It is a ConcurrentHashMap: writes happen on the io scheduler inside the request
     * pipelines, while the showers read it wherever they are called. Entries are only added or
     * replaced, never removed.
     */
    val adSwitchConfigMap: MutableMap<String, List<AdSwitchConfig>> = ConcurrentHashMap()

    val adLoadedState: MutableMap<String, Boolean> = mutableMapOf()
    val adLoadedTimeMap: MutableMap<String, Long> = mutableMapOf()

    const val TAG = "AwardHandleManager"

    @SuppressLint("CheckResult")
    fun fetchAdTaskPriority(awardType: String, callback: ValueCallback<String>? = null) {
        // Passes an empty adType, so the request carries only adLocationId.
        getAdTaskPriority("", awardType, callback)
    }

    fun getAdTaskPriority(
        adType: String,
        awardType: String,
        callback: ValueCallback<String>? = null
    ) {
        val map = HashMap<String, Any>()
        if (adType.isNotEmpty()) {
            map["adType"] = adType
        }
        map["adLocationId"] = awardType

        // The map operator runs on the io scheduler set below, so the cache and preference writes
        // finish before the subscriber on the main thread sees the response.
        RetrofitClient.getWsmService().queryAdSwitchConfigList(map)
            .map { response ->
                val adSwitchConfigListSize = response.data?.adSwitchConfigList?.size ?: 0
                // An empty or missing list leaves any earlier entry for awardType untouched, and
                // the success callback still fires with awardType.
                if (adSwitchConfigListSize > 0) {
                    adSwitchConfigMap[awardType] = response.data?.adSwitchConfigList ?: arrayListOf()
                    // When the first config is a splash ad, the whole list is stored as JSON under
                    // splashAdOrder, replacing any earlier order.
                    if (adSwitchConfigMap[awardType]?.getOrNull(0)?.adType == "splash") {
                        val order = Gson().toJson(adSwitchConfigMap[awardType])
                        Logger.log("module_splash", order)
                        PreferenceUtils.putString(PreferenceUtils.splashAdOrder, order)
                    }
                }
                response
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SuccessCallbackConsumer(callback, awardType), ErrorCallbackConsumer(callback))
    }

    /**
     * Ignores the response body and hands back awardType, so the caller can tell which location
     * the request was for.
     */
    class SuccessCallbackConsumer(
        private val callback: ValueCallback<String>?,
        private val awardType: String
    ) : Consumer<BaseResponse<AdTaskPriority>> {
        override fun accept(t: BaseResponse<AdTaskPriority>?) {
            callback?.onReceiveValue(awardType)
        }
    }

    /**
     * Any request or mapping error gives the caller an empty string, the same value
     * UpdateErrorConsumer uses.
     */
    class ErrorCallbackConsumer(private val callback: ValueCallback<String>?) :
        Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            callback?.onReceiveValue("")
        }

    }

    /********************  查询广告策略start  ********************/
    @SuppressLint("CheckResult")
    fun queryAdSwitchConfigMap(callback: ValueCallback<String>? = null) {

        val splashList = ArrayList<String>()

        // Loads every location in one call, and locations absent from the response keep their
        // previous entries because the cache is never cleared.
        RetrofitClient.getApiService().queryAdSwitchConfigMap()
            .map { response ->
                val adSwitchConfigMap2 = response.data?.adSwitchConfigMap
                // A null or empty map changes nothing, including the stored splash order.
                if (!adSwitchConfigMap2.isNullOrEmpty()) {

                    for ((k, v) in adSwitchConfigMap2.entries) {
                        // Null keys or lists are skipped, and null items inside a list are dropped
                        // before caching.
                        if (k == null || v == null) continue
                        adSwitchConfigMap[k] = v.filterNotNull()

                        // If several lists start with a splash ad, each overwrites splashAdOrder,
                        // so the last one in iteration order wins; splashList only records that at
                        // least one was found.
                        if (v.getOrNull(0)?.adType == "splash") {
                            val order = Gson().toJson(v)
                            splashList.add("")

                            Logger.log("demo", "-------$order")
                            PreferenceUtils.putString(PreferenceUtils.splashAdOrder, order)
                        }
                    }

                    // 如果上边循环内未添加开屏广告，需要移除缓存
                    if (splashList.isEmpty()) {
                        PreferenceUtils.putString(PreferenceUtils.splashAdOrder, null)
                    }
                }
                response
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpdateSuccessConsumer(callback), UpdateErrorConsumer(callback))
    }

    /**
     * Reports "update success" whatever the response contains.
     */
    class UpdateSuccessConsumer(
        private val callback: ValueCallback<String>?
    ) : Consumer<BaseResponse<QueryAdSwitchConfigMap>> {
        override fun accept(t: BaseResponse<QueryAdSwitchConfigMap>?) {
            callback?.onReceiveValue("update success")
        }
    }

    class UpdateErrorConsumer(private val callback: ValueCallback<String>?) : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            callback?.onReceiveValue("")
        }

    }



    /********************  广告策略end  ********************/

    fun getAdPlatformProvider(adPlatform: String): AdSdkBase = ZjAdProvider

    /**
     * The show methods below only forward to one helper per ad kind; for the sequential and
     * platform variants, the order tried is the cached adSwitchConfigMap list for awardType.
     */
    fun showRewardVideo(activity: Activity?, awardType: String, mCallback: AdCallback?) {
        NoopAdHelper.launchNoop(activity, awardType, mCallback)
    }

    /**
     * ✅ 序列展示广告：按顺序逐个请求，前一个请求成功即展示，否则自动展示下一个广告
     */
    fun showSequentialAd(
        activity: Activity,
        awardType: String,
        showAdContain: ViewGroup,
        mCallback: AdCallback?
    ) {
        SequentialAdShower.showAdsByType(activity, awardType, showAdContain, mCallback)
    }

    fun showPlatformAd(
        activity: Activity,
        awardType: String,
        showAdContain: ViewGroup,
        mCallback: AdCallback?
    ) {
        PlatformAdShower.showAdsByType(activity, awardType, showAdContain, mCallback)
    }

    fun showBannerAd(
        activity: Activity,
        awardType: String,
        showAdContain: ViewGroup,
        mCallback: AdCallback?
    ) {
        AdChainLoader.showAwardAd(activity, awardType, showAdContain, mCallback)
    }

    fun showInterstitialAd(
        activity: Activity?,
        awardType: String,
        mCallback: AdCallback?
    ) {
        AdEventPageHelper.launchEventPage(activity, awardType, mCallback)
    }

    fun showSplashAd(
        activity: Activity,
        awardType: String,
        mCallback: AdCallback?
    ) {
        AdSingleChainLoader.showSingleAd(activity, awardType, mCallback)
    }

    fun showCustomAd(
        activity: Activity,
        awardType: String,
        customData: String,
        mCallback: AdCallback?
    ) {
        AdVideoLoader.showVideoAd(activity, awardType, customData, mCallback)
    }

    /**
     * 测试广告策略集合
     */
    fun getAwardTypesList(): MutableList<String> {
        // Returns the live list, not a copy, so callers that add to it change awardTypes itself.
        return awardTypes
    }
}
