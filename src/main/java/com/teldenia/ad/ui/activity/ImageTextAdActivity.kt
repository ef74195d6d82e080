/*
 * Activity that shows a stack of image ads and a banner, and runs a countdown the user must finish
 * before leaving. initView picks the ad types, then asks AwardHandleManager to fetch task
 * priorities for each. The image-list callback fills ll_ad_root with one container per configured
 * ad and starts the timer, while the banner callback fills fl_banner. The countdown state
 * (currentNumber, success and the disposable) is shared by the timer, onPause/onResume and
 * backPage, and backPage returns RESULT_OK only once success is set. onCreate separately posts
 * usage data when a business type extra is present.
 */
package com.teldenia.ad.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.TextView
import app.ad.award.AwardLogger
import app.ad.base.AdController
import com.teldenia.ad.R
import com.teldenia.ad.adhelper.AwardHandleManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.common.base.BaseActivity
import com.du.metastar.common.dialog.ContentSureDialog
import com.du.metastar.common.manager.StatusBarStyle
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import com.du.metastar.common.utils.DrawableHelper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import callback.AdCallback2
import logging.Logger

@Route(path = "/ad/EventPageActivity")
class ImageTextAdActivity : BaseActivity() {
    /**
     * Plain reference to this activity, so it can be used inside the anonymous callback objects
     * below, where this would mean the callback.
     */
    private val activity: Activity = this

    /**
     * Each view is looked up once on first access and then cached. Mode NONE skips locking, so
     * these must be first read on the main thread after the content view exists.
     */
    private val cl_root by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.cl_root) }
    private val fl_banner by lazy(LazyThreadSafetyMode.NONE) { findViewById<FrameLayout>(R.id.fl_banner) }
    private val ll_ad_root by lazy(LazyThreadSafetyMode.NONE) { findViewById<ViewGroup>(R.id.ll_ad_root) }
    private val tv_show_content by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tv_show_content) }

    /**
     * Each ad gets its own container, added to ll_ad_root, which the ad fills. Inflating with attachToRoot
     * false returns the item view itself, not ll_ad_root.
     */
    private fun getAdViewGroup(): ViewGroup {
        val adViewGroup = (LayoutInflater
            .from(ll_ad_root.context)
            .inflate(R.layout.item_event_page, ll_ad_root, false) as ViewGroup).also {
            ll_ad_root.addView(it)
        }
        return adViewGroup
    }

    //广告用时信息上报
    private fun requestAdTimeInfo(
        busType: String?,
        advertName: String?,
        advertVersion: String?,
        timeCount: String?
    ) {
        // The keys are the field names sent to addAdvertisementVideoLog, and null extras go into
        // the map unchanged.
        val map = hashMapOf<String, Any?>(
            "businessType" to busType,
            "advertisementTitle" to advertName,
            "advertisementOrder" to advertVersion,
            "timeUse" to timeCount
        )
        // The request runs on IO and delivers on main, and the response goes to
        // RequestAdTimeInfoSubscriber, whose success handler does nothing.
        RetrofitClient.getApiService().addAdvertisementVideoLog(map)
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(RequestAdTimeInfoSubscriber(activity))
    }


    private fun showBanner(awardType: String) {
        // The banner uses the sequential-ad path into fl_banner, with a listener that ignores its
        // events.
        AwardHandleManager.showSequentialAd(activity, awardType, fl_banner, BannerAdListener())
    }

    /**
     * Shows every configured ad for awardType at once, each in its own container, then logs the
     * batch and starts each controller with a listener that carries its index.
     */
    private fun showImageList(awardType: String) {
        val adSwitchConfigMap = AwardHandleManager.adSwitchConfigMap
        // getOrPut stores an empty list for an unknown type in the shared map, so a missing config
        // shows nothing and later lookups get that same empty list.
        val adSwitchConfigs = adSwitchConfigMap.getOrPut(awardType) { ArrayList() }

        // Only controllers that were actually created are kept, so the logged indices and sizes
        // count them and not the config entries: with 3 configs where one returns null, the size
        // is 2 and the indices are 0 and 1.
        val tempAdController = ArrayList<AdController<AdCallback2>>()
        adSwitchConfigs.forEach { adConfig ->
            if (adConfig == null) return@forEach
            // The container is added before the controller is known. If showInterstitialAd returns
            // null, the container stays in the layout, hidden.
            val adViewGroup = getAdViewGroup()
            val adController = AwardHandleManager.getAdPlatformProvider(adConfig.adPlatform).showInterstitialAd(
                activity,
                adViewGroup,
                awardType,
                adConfig.adPlatform,
                adConfig.posId
            )
            if (adController != null) {
                tempAdController.add(adController)
            }
        }
        // The request log is written once for the whole batch, before any show call.
        AwardLogger.logAwardRequest(helperList = tempAdController, awardType = awardType)
        tempAdController.forEachIndexed { index, adController ->
            Logger.log("module_ad", "-----------iDisplay---${tempAdController.size}")
            AwardLogger.logAwardOpen(index, tempAdController.size, adController)
            adController.show(
                ImageAdListener(
                    (index),
                    adList = tempAdController,
                    adController = adController
                )
            )
        }
    }


    /**
     * Handle of the running countdown. It is replaced on each start and disposed on pause, on
     * destroy or on restart.
     */
    private var mLimitTaskTimerDisposable: Disposable? = null
    /**
     * Seconds left. It is updated on each tick, so a restarted timer continues from the last shown
     * value instead of 15.
     */
    private var currentNumber = 15L
    /**
     * Set when the countdown completes, and backPage returns a result only once this is true.
     */
    private var success = false

    private fun startLimitTaskTimer(timeCount: Long) {
        // Disposes any previous countdown so that onResume and the fetch callback don't leave two
        // timers running.
        clearLimitTaskTimer()
        // interval emits 0, 1, 2, … one second apart. With timeCount 15, take keeps 15 of them and
        // map turns them into 14, 13, …, 0, after which the stream completes.
        Observable.interval(1, TimeUnit.SECONDS)
            .take(timeCount)
            .map { timeCount - it - 1 }
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(
                object : Observer<Long> {
                    override fun onNext(t: Long) {
                        // Pausing after 7 is shown and then resuming calls take(7), which shows 6
                        // down to 0.
                        currentNumber = t
                        tv_show_content.text = "$t 秒"
                    }

                    // With timeCount 0, take completes at once, so a resume after finishing runs
                    // this again and keeps success true.
                    override fun onComplete() {
                        tv_show_content.text = getString(R.string.completed)
                        success = true
                    }

                    override fun onSubscribe(d: Disposable) {
                        mLimitTaskTimerDisposable = d
                    }

                    override fun onError(e: Throwable) {}
                })
    }

    /**
     * A completed countdown returns RESULT_OK with the flag extra set to true. Otherwise the user
     * is asked to confirm before leaving.
     */
    override fun backPage() {
        if (success) {
            val intent = Intent()
            intent.putExtra("look_image_text_activity_result", true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else ContentSureDialog(this, "现在退出将失去当前任务进度,确定退出吗?") {
            // The page finishes only when the clicked view is the dialog's confirm button, and
            // finishing here sets no result.
            if (it?.id == com.module.ui.R.id.tv_sure) finish()
        }.show()
    }

    override fun initView() {
        cl_root.background =
            DrawableHelper.createGradientDrawable(solidColor = R.color.color_66000000, cornerRadius = R.dimen.qb_px_600)
        tv_show_content.background = DrawableHelper.createGradientDrawable(
            gradientStartColor = R.color.color_FCC76B,
            gradientEndColor = R.color.color_FCDE7E,
            cornerRadius = R.dimen.qb_px_600
        )
        tv_show_content.text = getString(R.string.place_holder)

        // Clears any old ad containers before new ones are added.
        ll_ad_root.removeAllViews()
        var targetAdType: String = ""
        var bannerType: String = ""
        val awardTypeImageText = intent.getStringExtra("awardTypeImageText") ?: ""
        // A missing or empty extra falls back to the default image-text type, and the banner type
        // is the same in both branches.
        if (awardTypeImageText.isEmpty() || awardTypeImageText == "award_type_15_seconds_image_text") {
            targetAdType = "award_type_15_seconds_image_text"
            bannerType = "award_type_15_seconds_banner"
        } else {
            targetAdType = awardTypeImageText
            bannerType = "award_type_15_seconds_banner"
        }
        // The two fetches are independent, and each callback ignores the value it receives.
        AwardHandleManager.fetchAdTaskPriority(
            awardType = targetAdType,
            callback = object : ValueCallback<String> {
                override fun onReceiveValue(value: String?) {
                    showImageList(targetAdType)
                    // Any timer that onResume already started is disposed and replaced, and the
                    // new one continues from the last shown second.
                    startLimitTaskTimer(currentNumber)
                }
            })
        AwardHandleManager.fetchAdTaskPriority(
            awardType = bannerType,
            callback = object : ValueCallback<String> {
                override fun onReceiveValue(value: String?) {
                    showBanner(bannerType)
                }
            })
    }

    override fun getLayoutRes(): Int = R.layout.activity_event_page

    override fun initTitle(): String? = "图文浏览"

    override fun initData() {}

    override fun initListen() {}

    override fun setStatusBar() : Unit{
        StatusBarStyle.setLightStatusBar(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val busType: String? = intent.getStringExtra("businessType")
        val advertName: String? = intent.getStringExtra("advertisementTitle")
        val advertVersion: String? = intent.getStringExtra("advertisementOrder")
        val timeCount: String? = intent.getStringExtra("timeUse")

        // The time-usage report is sent only when a business type is passed, and the other extras
        // may be null.
        if (!busType.isNullOrEmpty()) {
            requestAdTimeInfo(busType, advertName, advertVersion, timeCount)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        clearLimitTaskTimer()
    }

    override fun onPause() {
        super.onPause()
        // Stops the countdown without resetting currentNumber, so leaving the page pauses
        // progress.
        mLimitTaskTimerDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts from the remembered second, which is initially 15.
        startLimitTaskTimer(currentNumber)
    }

    private fun clearLimitTaskTimer() {
        // Does nothing when no timer has been started, since the handle is then null.
        mLimitTaskTimerDisposable?.dispose()
    }
}
