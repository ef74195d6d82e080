/*
 * Shows rewarded ads for one ad location by trying controllers in the priority order cached in
 * AwardHandleManager.adSwitchConfigMap, each built with the current user id. showAdsByType builds
 * the list, logs the request and starts at index 0. Each controller receives a
 * SequentialShowCallback that, on error, calls showAdsFromIndex with the next index and otherwise
 * forwards clicks, shows and closes to the caller. The chain ends with onNoAd when every
 * controller has failed, or with onError up front when no controller could be built.
 */
package com.teldenia.ad.adhelper

import android.app.Activity
import android.view.ViewGroup
import app.ad.base.AdController
import callback.AdCallback
import callback.AdCallback2
import app.ad.award.AwardLogger
import app.util.AppUtils

/**
 * ✅ 封装序列展示广告逻辑 —— showSequentialAd
 */
internal object SequentialAdShower {

    private fun showAdsFromIndex(
        activity: Activity,
        displayList: List<AdController<in AdCallback>>,
        index: Int = 0,
        callback: AdCallback?
    ) {
        // An index past the list ends the chain: with two controllers, errors at 0 and 1 reach
        // index 2, and the caller gets onNoAd("-1", ...).
        if (displayList.size > index) {
            val showAd = displayList[index]
            AwardLogger.logAwardOpen(index, displayList.size, showAd)
            val wrappedCallback = SequentialShowCallback(index, displayList, showAd, callback, activity)
            showAd.show(wrappedCallback)
        } else {
            if (AppUtils.isAdLogShown()) {
                AwardHandleManager.getAwardTypesList().add("广告所有尝试完了  暂无广告")
            }
            callback?.onNoAd("-1", "暂无广告")
        }
    }

    /**
     * ✅ 展示多个广告（顺序展示逻辑）：按广告平台优先级依次展示第一个成功加载并可播放的广告
     */
    fun showAdsByType(
        activity: Activity,
        awardType: String,
        showAdContain: ViewGroup,
        mCallback: AdCallback?
    ) {
        val displayList = buildDisplayList(activity, awardType, showAdContain)

        AwardLogger.logAwardRequest(displayList, awardType)

        if (displayList.isNotEmpty()) {
            showAdsFromIndex(activity, displayList, 0, mCallback)
        } else {
            mCallback?.onError("-1", "未找到该广告位")
        }
    }

    private fun buildDisplayList(
        activity: Activity,
        awardType: String,
        showAdContain: ViewGroup
    ): List<AdController<AdCallback2>> {
        val displayList = mutableListOf<AdController<AdCallback2>>()

        // A missing location, configs with an empty posId and null controllers all shrink the
        // list, and the remaining configs keep their cached order.
        AwardHandleManager.adSwitchConfigMap[awardType]?.forEach { config ->
            if (config != null && config.posId.isNotEmpty()) {
                val provider = AwardHandleManager.getAdPlatformProvider(config.adPlatform)
                val controller = provider.showRewardAd(
                    activity,
                    showAdContain,
                    awardType,
                    config.adPlatform,
                    config.posId,
                    AppUtils.getUserId()
                )
                controller?.let { displayList.add(it) }
            }
        }
        return displayList
    }

    /**
     * ✅ 包装展示回调，用于自动尝试下一个广告
     */
    class SequentialShowCallback(
        private val index: Int,
        private val displayList: List<AdController<in AdCallback>>,
        private val showAd: AdController<in AdCallback>,
        private val callback: AdCallback?,
        private val activity: Activity
    ) : AdCallback() {

        /**
         * Each retry creates a fresh callback with index + 1, so the logs report the failed ad's
         * position out of the full list size.
         */
        override fun onError(code: String?, errMsg: String?) {
            AwardLogger.logAwardError(index, displayList.size, showAd, code, errMsg)
            showAdsFromIndex(activity, displayList, index + 1, callback)
        }

        override fun onAdClick() {
            AwardLogger.logAwardClick(index, displayList.size, showAd)
            callback?.onAdClick()
        }

        override fun onAdShow() {
            callback?.onAdShow()
        }

        /**
         * The caller's onClose receives the award flag and platform exactly as the controller
         * reports them.
         */
        override fun onAdClose(isAward: Boolean, adPlatform: String?) {
            AwardLogger.logAwardClose(index, displayList.size, showAd)
            callback?.onClose(isAward, adPlatform)
        }
    }


}
