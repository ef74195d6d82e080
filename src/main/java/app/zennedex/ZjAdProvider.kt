/*
 * Adapts the ZJ ad SDK to the AdSdkBase contract. The request and show methods, apart from
 * showBannerAd, each return a new helper from the modulezj package as an AdController. initSdk
 * saves appId, appName and debugMode in shared fields and starts the SDK, and ready is set only
 * when the start succeeds. retryInit reads those saved fields to run initSdk again, so initSdk
 * must have stored them first. loadExpressAd loads one native express ad into a container sized by
 * the container's width in dp, and forwards its events to an optional helper's callback.
 */
package app.zennedex

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.ad.base.AdController
import app.ad.base.AdSdkBase
import com.ad.inter.video.BaseAwardHelper
import callback.AdCallback2
import logging.Logger
import com.tt.info.modulezj.ContentFragment
import com.tt.info.modulezj.banner.BannerZJHelper
import com.tt.info.modulezj.imagetext.ImageTextZjHelper
import com.tt.info.modulezj.interstitials.IntersZjHelper
import com.tt.info.modulezj.splash.SplashZjHelper
import com.tt.info.modulezj.video.AwardZjHelper
import com.zj.zjsdk.ZJConfig
import com.zj.zjsdk.ZjSdk
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdInteractionListener
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener

object ZjAdProvider : AdSdkBase() {

    /**
     * These three fields are written by initSdk on every call, even when it returns early, and are
     * read back by retryInit; they are null until then.
     */
    @JvmField
    var appId: String? = null
    @JvmField
    var appName: String? = null
    @JvmField
    var debugMode: Boolean? = null


    /**
     * Builds a new AwardZjHelper from the arguments on each call; nothing is cached here.
     */
    override fun requestRewardAd(
        activity: Activity,
        awardType: String,
        adPlatform: String,
        posId: String,
        userId: String,
        customData: String
    ): AdController<AdCallback2> {

        return AwardZjHelper(activity, awardType, adPlatform, posId, userId, customData)
    }

    override fun showRewardAd(
        activity: Activity,
        showAdContain: ViewGroup,
        awardType: String,
        adPlatform: String,
        posId: String,
        userId: String?
    ): AdController<AdCallback2> {
        return BannerZJHelper(activity, showAdContain, awardType, adPlatform, posId)
    }

    /**
     * Uses ImageTextZjHelper, which receives the container; requestInterstitialAd below uses
     * IntersZjHelper with no container.
     */
    override fun showInterstitialAd(
        activity: Activity,
        showAdContain: ViewGroup,
        awardType: String,
        adPlatform: String,
        posId: String
    ): AdController<AdCallback2> {

        return ImageTextZjHelper(activity, showAdContain, awardType, adPlatform, posId)
    }

    override fun requestInterstitialAd(
        activity: Activity,
        awardType: String,
        adPlatform: String,
        posId: String
    ): AdController<AdCallback2> {

        return IntersZjHelper(activity, awardType, adPlatform, posId)
    }

    override fun showSplashAd(
        activity: Activity,
        showAdContain: ViewGroup,
        awardType: String,
        adPlatform: String,
        posId: String
    ): AdController<AdCallback2> {

        return SplashZjHelper(activity, showAdContain, awardType, adPlatform, posId)
    }


    override fun showBannerAd(
        activity: Activity,
        showAdContain: ViewGroup,
        awardType: String,
        adPlatform: String,
        posId: String
    ): AdController<AdCallback2>? {
        return null
    }


    override fun initSdk(context: Context, appId: String, appName: String, debug: Boolean) {
        ZjAdProvider.appId = appId
        ZjAdProvider.appName = appName
        ZjAdProvider.debugMode = debug
        if (ready) {
            return
        }
        // An empty appId is logged and initialization is skipped, leaving ready unchanged.
        if (TextUtils.isEmpty(appId)) {
            Logger.log(className, "appId不能为空")
            return
        }
        // The configuration is registered first without starting; the start call below then brings
        // the SDK up.
        ZjSdk.initWithoutStart(
            context,
            ZJConfig.Builder(appId)
                .userId("123")
                .build()
        )
        ZjSdk.start(object : ZjSdk.OnStartListener {
            override fun onStartFailed(code: Int, msg: String?) {
                Logger.log("module_ad", "zj初始化失败--"+code+"---"+msg)
            }

            override fun onStartSuccess() {
                // Only this success path sets ready, so a failed start leaves it false and the
                // next initSdk or retryInit call initializes again.
                ready = true
                Logger.log("module_ad", "zj初始化成功")
            }
        })

    }


    /**
     * Reads the default display's density through the window service; if the context gives no
     * WindowManager, the cast throws.
     */
    fun getScreenDensity(context: Context): Float {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            metrics
        )
        return metrics.density
    }


    /**
     * Returns an unattached fragment with videoId as its mPosId and the listener as its
     * mListenerKs; the caller adds it to a container to show it.
     */
    fun createContentFragment(
        activity: Activity,
        videoId: String,
        mListenerKs: VideoEventListener
    ): Fragment {
        val fragment = ContentFragment()
        fragment.mPosId = videoId
        fragment.mListenerKs = mListenerKs
        return fragment
    }

    /**
     * A view that has not been laid out yet has width 0, so this returns 0.
     */
    fun getViewWidthDp(view: View): Int {
        return pxToDp(getScreenDensity(view.context), view.width.toFloat())
    }

    /**
     * Adding 0.5 before truncating rounds non-negative values to nearest, and a zero or negative
     * density counts as 1 so it is never divided by. Example: 1080 px at density 2.75 gives 392.73
     * + 0.5 = 393.23, so 393.
     */
    fun pxToDp(density: Float, pxValue: Float): Int {
        return (pxValue / (if (density <= 0.0f) 1.0f else density) + 0.5f).toInt()
    }

    /**
     * 重试初始化
     */
    fun retryInit(context: Context?) {
        // Returns silently unless the three saved values and a context are all present; the
        // non-null assertions below rely on these checks.
        if (TextUtils.isEmpty(appId)) return
        if (TextUtils.isEmpty(appName)) return
        if (debugMode == null) return
        if (context == null) return
        initSdk(context, appId!!, appName!!, debugMode!!)
    }

    /**
     * Loads one native express ad into container. With a helper, its events reach the helper's
     * callback, and a shown ad counts as awarded on close, as in IntersZjHelper.
     */
    fun loadExpressAd( mActivity: Activity,posId:String,container: ViewGroup, helper: BaseAwardHelper? = null) {
        // Filled inside the load callback so the listener setup and showAd below can use it.
        var ad: ZJNativeExpressAd? = null
        ZJNativeExpressAd.loadAd(
            mActivity,
            posId,
            1,
            getViewWidthDp(container),
            0,
            object : ZJNativeExpressAdLoadListener {
                override fun onAdLoaded(adList: List<ZJNativeExpressAd>) {
                    // An empty list is reported to the helper's callback as error code -1, and
                    // nothing is shown.
                    if (adList.isEmpty()) {
                        Logger.log("ZJ_Ad", "onAdLoaded--加载出错: 返回为空")
                        helper?.mCallback?.onAdError("-1", "返回为空")
                        return
                    }
                    Logger.log("ZJ_Ad", "onAdLoaded--加载成功")
                    // Only the first ad of the list is used; any others are ignored.
                    ad = adList[0]
                    // Every handler logs, and with a null helper logging is all each does, except
                    // that render success still adds the view.
                    ad!!.setInteractionListener(object : ZJNativeExpressAdInteractionListener {
                        override fun onNativeExpressAdShow() {
                            Logger.log("ZJ_Ad", "onNativeExpressAdShow--广告展示")
                            // Setting the flag here means the close handler reports true for any
                            // ad that was shown.
                            helper?.mIsAward = true
                            helper?.mCallback?.onAdShow()
                        }

                        override fun onNativeExpressAdClick() {
                            Logger.log("ZJ_Ad", "onNativeExpressAdClick--广告点击")
                            helper?.mCallback?.onAdClick()
                        }

                        override fun onNativeExpressAdShowError(code: Int, msg: String) {
                            Logger.log("ZJ_Ad", "onNativeExpressAdShowError--展示出错: $code-$msg")
                            helper?.mCallback?.onAdError("$code", msg)
                        }

                        override fun onNativeExpressAdClose() {
                            Logger.log("ZJ_Ad:", "onNativeExpressAdClose--广告关闭")
                            // Passes the helper's award flag and adPlatform along.
                            helper?.let { it.mCallback?.onAdClose(it.mIsAward, it.adPlatform) }
                        }

                        override fun onNativeExpressAdRenderSuccess(adView: View) {
                            Logger.log("ZJ_Ad", "onNativeExpressAdRenderSuccess--渲染成功")
                            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the rendered view
                            // fills the container's width and wraps its height.
                            container.addView(adView, FrameLayout.LayoutParams(-1, -2))
                        }

                    })
                    // The listener is attached first, so show and render events raised by showAd
                    // can reach it.
                    ad!!.showAd(mActivity,container, FrameLayout.LayoutParams(-1, -2))
                }

                // The SDK's numeric error code is passed to the callback as a string.
                override fun onError(code: Int, msg: String) {
                    Logger.log("ZJ_Ad", "onError--加载出错: $code-$msg")
                    helper?.mCallback?.onAdError("$code", msg)
                }
            })
    }
}
