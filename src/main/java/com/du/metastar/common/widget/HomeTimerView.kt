/*
 * A circular progress view on the home screen, shown as a reward timer, plus a Handler that ticks
 * once per second to drive it. start() binds the hosting fragment, activity and award type and
 * creates a TimerHandler, which posts message 100 to itself every second. While the view is
 * playing and unobstructed, each tick advances progress; at 60 it requests a content-video reward
 * and plays a short success frame animation. After the animation the handler returns to normal
 * mode or, on every mAwardCount-th animation, to award mode. setAdVideo() swaps to an ad layout
 * where ticks still fire onTick but progress stops advancing.
 */
package com.du.metastar.common.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.du.metastar.common.R
import com.du.metastar.common.bean.AdAwardBean
import com.du.metastar.common.bean.AdAwardInfo
import com.du.metastar.common.dialog.HomeAwardDialog
import com.du.metastar.common.utils.PreferenceUtils
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import app.util.AppUtils
import app.ad.widget.AdRewardManager
import app.ad.widget.AnalyticsHelper
import app.ads.AdAwardCallback
import ad.AdManager
import org.greenrobot.eventbus.EventBus
import logging.Logger

/**
 * The three constructors inflate home_video_timer into this layout, and every later view access
 * relies on the lateinit fields that bindViews fills.
 */
@SuppressLint("SetTextI18n")
class HomeTimerView : RelativeLayout {
    private lateinit var progressView: CircularProgressView
    private lateinit var tv_award: TextView
    private lateinit var tv_award_ad_hint: TextView
    private lateinit var iv_red_package: ImageView
    private lateinit var iv_award_success: ImageView
    private var fragment: Fragment? = null
    private var styleTimerContent: ViewGroup?=null
    private var styleTimerAd: ViewGroup?=null
    private var timerHandler: TimerHandler? = null
    private var awardText: CharSequence? = null
    private var activity: Activity? = null
    /**
     * Set through setPlay; TimerHandler only counts a tick when this or adVideo is true.
     */
    var mPlaying: Boolean = false
    private var awardType: Int? = null

    /**
     * Passed to TimerHandler as showAwardCount; default 3, overridden in init by the
     * home_award_ad_time preference unless it holds the -1 sentinel.
     */
    private var mAwardCount = 3

    var showHomeTimerView: Boolean = true

    /**
     * Read by TimerHandler: when true, ticks still count as playing, but addProgress does not
     * advance and the 60-tick reward is skipped.
     */
    private var adVideo: Boolean = false

    /**
     * Clearing playing lets requestAward() fire again after an earlier successful ad reward.
     */
    fun setAdVideo(isAdVideo: Boolean) {
        timerHandler?.playing = false
        adVideo = isAdVideo
        // Only switch the layout while the hosting fragment is visible
        if(fragment == null || fragment!!.isHidden){
            return
        }
        if (isAdVideo) {
            styleTimerAd?.visibility = View.VISIBLE
            styleTimerContent?.visibility = View.GONE
            tv_award.visibility = View.GONE
            tv_award_ad_hint.text = awardText
        } else {
            styleTimerAd?.visibility = View.GONE
            styleTimerContent?.visibility = View.VISIBLE
        }
    }

    /**
     * Read from preferences on every call and falls back to "6" when unset.
     */
    private fun getAdCount(): String = PreferenceUtils.getStringOrDefault("haotu_ad_count", "6")

    /**
     * This constructor inflates the layout like the others when a context is given, so the
     * lateinit views are bound before start() and setAdVideo().
     */
    constructor(context: Context?) : super(context) {
        context?.let { init(it, null) }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Called on every dispatched event, so a scrolling parent cannot steal a gesture that
        // starts on this view.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    fun requestAward(awardType: Int) {
        // playing is set only after a successful reward, so this blocks repeat ad rewards until
        // setAdVideo() clears it.
        if(timerHandler?.playing == true)return
        AdRewardManager.requestAward(activity, awardType, object : AdRewardManager.AdResultListener {
            override fun onSuccess(bean: AdAwardBean?) {
                timerHandler?.playing = true
                AnalyticsHelper.trackEvent(activity,"ad_video_reward");
                // Resets only the drawn progress; TimerHandler's own progressValue is left
                // unchanged.
                timerHandler?.progressRef?.get()?.setProgress(0)
                tv_award_ad_hint.text = ("奖励${AppUtils.getStringById(R.string.huo_li_zhi)}已到账")
            }
        })
    }

    fun release() {
        // Disposes any running frame animation and drops the pending tick, which stops the
        // once-per-second loop; start() must be called again to resume.
        timerHandler?.release()
        timerHandler = null
    }

    private fun bindViews(root: View) {
        styleTimerContent = root.findViewById<ViewGroup>(R.id.style_timer_content)
        styleTimerAd = root.findViewById<ViewGroup>(R.id.style_timer_ad)
        progressView = root.findViewById<CircularProgressView>( R.id.mProgress)
        tv_award = root.findViewById<TextView>( R.id.tv_award)
        tv_award_ad_hint = root.findViewById<TextView>( R.id.tv_ad_award)
        iv_red_package =root.findViewById<ImageView>( R.id.iv_red_package)
        iv_award_success = root.findViewById<ImageView>( R.id.iv_award_success)
    }

    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val time = PreferenceUtils.getIntWithDefault("home_award_ad_time", -1)
        if(time != -1){
            mAwardCount = time
        }
        // Passing this as the parent attaches the inflated views here, so root is this layout and
        // the findViewById calls search it.
        val root = LayoutInflater.from(context).inflate(R.layout.home_video_timer, this)
        bindViews(root)
    }

    private fun startProgress() {
        // 60 matches the progressValue == 60 check in handleMessage, so one full circle equals one
        // reward.
        progressView.setMaxProgress(60)

        progressView.getProgress()
        // Starts the loop; handleMessage then reschedules itself on every tick.
        timerHandler?.sendEmptyMessageDelayed(100, 1000)
    }

    private fun updateAwardHint(){
        val haotuStr = AppUtils.getStringById(R.string.hao_tu_ad_award_content)
        val string = "${haotuStr}${getAdCount()}${AppUtils.getStringById(R.string.huo_li_zhi)}"
        // The span covers only the count. For example, with a five-character prefix and count "6",
        // start is 5 and end is 6, so only the digit is colored.
        val start = haotuStr.length
        val end = start + getAdCount().length
        // Kept in awardText so setAdVideo(true) can restore this hint after requestAward overwrote
        // it.
        awardText = AppUtils.colorSpan(activity, string, start, end, R.color.tv_color_FEC619)
        tv_award_ad_hint.text = awardText
    }

    fun start(activity: Activity?, fragment: Fragment, awardType: Int, handMessage: TimerListener) {
        this.fragment = fragment
        this.activity = activity
        this.awardType = awardType
        // The Handler() constructor binds to the calling thread's Looper, so start() has to run on
        // a thread with a looper, normally the main one.
        timerHandler = TimerHandler(this,mAwardCount, progressView, handMessage)
        startProgress()
        updateAwardHint()
    }

     fun refreshCoins() {
        // Posts the home-coins refresh event and then asks for award type 2 through requestAward.
        timerHandler?.notifyCoinsRefresh()
    }

    fun setPlay(isPlay: Boolean) {
        mPlaying = isPlay
    }

    interface TimerListener {
        fun onTick()
    }

    @SuppressLint("SetTextI18n")
    class TimerHandler(videoHelper: HomeTimerView?,showAward: Int, progressView: CircularProgressView, callback: TimerListener) : Handler() {

        var awardCounter = 1
        /**
         * Used as the modulus in onComplete: with 3, animations one and two return to normal mode
         * and the third switches to award mode.
         */
        var showAwardCount = showAward
        var disposable: Disposable? = null
        var progressView: CircularProgressView = progressView
        var callback: TimerListener = callback
        var progressValue = 0
        /**
         * One frame is shown every 100 ms, so the animation lasts about as many tenths of a second
         * as this array has entries.
         */
        val frames = arrayOf(
            R.drawable.huo_li__00000,
            R.drawable.huo_li__00000,
            R.drawable.huo_li__00000
        )
        private var dialog: HomeAwardDialog? = null
        /**
         * The view is held weakly, so this handler keeps no strong reference to it through its
         * queued messages.
         */
        var viewRef: WeakReference<HomeTimerView> = WeakReference(videoHelper)
        var progressRef = WeakReference(progressView)
        var listenerRef = WeakReference(callback)
        var awardBean: AdAwardBean? = null // 用来保存的数据
        private var tick = 0
        var playing = false
        /**
         * True while animation frames are emitted; handleMessage skips counting while it is set.
         */
        var awardPending = false
        private var normalMode = "mode_normal"
        var successMode = "mode_success"
        private var awardMode = "mode_award"
        private var awardTimeLimit = 180
        private fun startFrameAnimation() {
            // tick counts animations started since the last award mode and drives the modulus in
            // onComplete.
            tick++
            Observable.interval(100, TimeUnit.MILLISECONDS).take(frames.size.toLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(disposable: Disposable) {
                        awardPending = false
                        this@TimerHandler.disposable = disposable
                    }

                    override fun onNext(index: Long) {
                        awardPending = true
                        if(index < frames.size){
                            // index runs from 0 to frames.size - 1 because take() limits
                            // emissions, so the bounds check always passes.
                            viewRef.get()?.iv_award_success?.setImageResource(frames[index.toInt()])
                        }

                    }

                    override fun onError(e: Throwable) {
                        awardPending = false
                    }

                    override fun onComplete() {
                        // In ad-video mode the award mode is never chosen, and tick keeps growing
                        // without being reset.
                        if(viewRef.get()?.adVideo == true){
                            updateMode(normalMode)
                            awardPending = false
                        } else {
                            awardPending = false
                            // Every showAwardCount-th animation switches to the award mode
                            if(tick % showAwardCount == 0){
                                tick = 0
                                updateMode(awardMode)
                            }else{
                                updateMode(normalMode)
                            }

                        }
                    }
                })

        }

        fun notifyCoinsRefresh() {
            EventBus.getDefault().post("refresh_home_coins_count")
            viewRef.get()?.requestAward(2)
        }

        private fun addProgress(){
            println("alex----addProgress--"+viewRef.get()?.adVideo+"----"+playing)
            // Ad-video mode freezes both counters, so progressValue cannot reach 60 there.
            if(viewRef.get()?.adVideo != true) {
                awardCounter++
                progressValue++
                progressRef.get()?.setProgress(progressValue)
            }
        }
        fun release() {
            disposable?.dispose()
            removeCallbacksAndMessages(null)
        }

        fun updateMode(mode: String) {
            // Redraws the stored value first, which for example returns the circle to 0 after a
            // reward reset progressValue.
            progressRef.get()?.setProgress(progressValue)
            viewRef.get()?.let {
                when (mode) {
                    normalMode -> {
                        it.tv_award.visibility = View.GONE
                        it.progressView.visibility = View.VISIBLE
                        it.iv_award_success.visibility = View.GONE
                        it.iv_red_package.visibility = View.VISIBLE
                        it.iv_red_package.setImageResource(R.mipmap.yuanfen_00000)
                    }

                    successMode -> {
                        // The animation's onComplete later calls updateMode again, so successMode
                        // always leads to normal or award mode.
                        startFrameAnimation()
                        it.iv_award_success.visibility = View.VISIBLE
                        it.progressView.visibility = View.GONE
                        // If awardBean is null, the string concatenation shows the text null as
                        // the amount.
                        it.tv_award.text = "+"+awardBean?.amount+AppUtils.getStringById(R.string.huo_li_zhi)
                        it.tv_award.visibility = View.VISIBLE
                        it.iv_red_package.visibility = View.GONE
                        awardPending = false
                    }

                    awardMode -> {
                        it.tv_award.visibility = View.GONE
                        it.iv_award_success.visibility = View.GONE
                        it.progressView.visibility = View.VISIBLE
                        it.iv_red_package.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Ticks once a second; after 60 counted ticks the content video reward is requested
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Counting needs all of these: the view reports playing or ad-video mode, no dialog
            // covers the screen (AppUtils.isShowingDialog), no award animation is running, and the
            // fragment is not hidden. A null fragment or view also passes the hidden check,
            // because it compares with != true.
            if ((viewRef.get()?.mPlaying == true || viewRef.get()?.adVideo == true ) && !AppUtils.isShowingDialog && !awardPending && viewRef.get()?.fragment?.isHidden != true) {
                listenerRef.get()?.onTick()
                awardTimeLimit = PreferenceUtils.getIntWithDefault(PreferenceUtils.controlAwardTime,210)
                Logger.log("", "看视频时长1分钟===mAwardCount=$awardCounter")
                addProgress()
                // Reset to 0 before the request, so a failed or slow request does not trigger it
                // again; the circle keeps showing 60 until updateMode redraws.
                if(viewRef.get()?.adVideo != true && progressValue == 60){
                    EventBus.getDefault().post("refresh_home_coins_count")
                    progressValue = 0
                    viewRef.get()?.activity?.let {
                        // Without a stored award type, -1 is passed on to AdRewardManager.
                        AdRewardManager.requestAward(it, viewRef.get()?.awardType ?: -1, object : AdRewardManager.AdResultListener {
                            override fun onSuccess(bean: AdAwardBean?) {
                                MobclickAgent.onEvent(viewRef.get()?.activity,"content_video_reward");
                                awardBean = bean
                                updateMode(successMode)
                            }
                        })
                        AdRewardManager.queryAdInfo("1", it);
                    }
                }
            }
            // Rescheduled whether or not the tick counted, so the loop keeps polling every second
            // until release() removes the message.
            sendEmptyMessageDelayed(100, 1000)

        }

        /**
         * Once the extra award ad reports a reward, requests award type 11 for the same activity,
         * which this callback holds strongly.
         */
        class ExtraAwardCallback(activity: Activity) : AdAwardCallback {
            private val activity: Activity = activity
            override fun onAwardReceived(info: AdAwardInfo?) {
                AdRewardManager.requestAward(activity, 11)
            }

        }

        companion object {

            /**
             * Handles clicks on the award dialog; both buttons reset awardCounter. Confirm shows
             * the video_fuli ad only when AdManager returns a provider, and cancel dismisses the
             * dialog if one is set.
             */
            fun onAwardDialogClick(handler: TimerHandler, activity: Activity, view: View) {
                when (view.id) {
                    R.id.tv_sure_award -> {
                        handler.awardCounter = 0
                        val type = "video_fuli"
                        val taskAdProvider = AdManager.getTaskAdProvider()
                        taskAdProvider?.showAwardAdWithData(activity, type, "", ExtraAwardCallback(activity))

                    }

                    R.id.tv_cancel_award -> {
                        handler.awardCounter = 0
                        handler.dialog?.dismissDialog();
                    }
                }
            }
        }
    }
}
