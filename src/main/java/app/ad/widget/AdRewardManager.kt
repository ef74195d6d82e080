/*
 * Requests rewards for rewarded-video ads and runs the related backend queries, all from one
 * singleton object. requestAdAward checks for an activity and a stored login token, posts
 * welfareType and adPlatform, and hands the response to AwardObserver. On success that observer
 * posts a balance refresh event, may show an award dialog, and then either toasts the amount or
 * calls the caller's AdResultListener. The query helpers build a one-entry welfareType map and
 * return observables for the caller to subscribe to, while fetchAdVideoTimeout stores the server's
 * value in the shared timeOut field.
 */
package app.ad.widget

import android.app.Activity
import android.text.TextUtils
import android.view.View
import app.util.AppUtils
import com.du.metastar.common.R
import com.du.metastar.common.bean.AdAwardBean
import com.du.metastar.common.bean.AdvertisementPreAmountPrice
import com.du.metastar.common.bean.AdvertisementVideoBean
import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.bean.CoinsCountBean
import com.du.metastar.common.bean.QueryCountDownBean
import com.du.metastar.common.dialog.AwardDialogBuilder
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import com.du.metastar.common.utils.PreferenceUtils
import io.reactivex.Observable
import io.reactivex.functions.Function
import logging.Logger
import com.du.metastar.common.bean.EmptyBean
import net.bravelin.LoadingObserver
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

/**
 * 激励视频广告奖励弹窗和接口请求
 */
object AdRewardManager {

    /**
     * Starts at 5 and keeps that value until fetchAdVideoTimeout succeeds; after that
     * AdVideoTimeoutObserver overwrites it, so the fallback after a fetch can differ from this
     * initial value.
     */
    var timeOut = 5L        //超时时间

    /**
     * This is the only value that makes isValidAwardType return false, and AwardObserver.onFailure
     * then skips LoadingObserver's own failure handling.
     */
    const val INVALID_AWARD_TYPE = -9     //无效的奖励类型

    const val WELFARE_TYPE_6 = 6
    const val WELFARE_TYPE_10 = 10
    const val WELFARE_TYPE_40 = 40
    const val WELFARE_TYPE_41 = 41
    const val WELFARE_TYPE_16 = 16
    const val WELFARE_TYPE_12 = 12
    const val WELFARE_TYPE_13 = 13
    const val WELFARE_TYPE_17 = 17
    const val WELFARE_TYPE_21 = 21
    const val WELFARE_TYPE_22 = 22
    const val WELFARE_TYPE_23 = 23
    const val WELFARE_TYPE_20 = 20
    const val WELFARE_TYPE_27 = 27
    const val WELFARE_TYPE_28 = 28
    const val WELFARE_TYPE_29 = 29
    const val WELFARE_TYPE_30 = 30
    const val WELFARE_TYPE_32 = 32
    const val WELFARE_TYPE_34 = 34
    const val WELFARE_TYPE_44 = 44

    /**
     * Only onSuccess is abstract, so a lambda can be passed for it; onFail does nothing unless
     * overridden, and AwardObserver calls it on every failure.
     */
    fun interface AdResultListener {
        fun onFail(code: String, errorMsg: String?) {}
        fun onSuccess(result: AdAwardBean?)
    }

    /**
     * Shorthand that sends an empty adPlatform and leaves the dialog and double-award options off.
     */
    fun requestAward(activity: Activity?, awardType: Int, netResult: AdResultListener? = null) {
        requestAdAward(activity, awardType, "", netResult)
    }

    /**
     * 激励广告统一奖励请求方法
     *
     * @param awardType 激励广告奖励类型
     * @param isDoubleAward 是否双倍奖励
     * @param netResult 领取激励广告奖励的结果,如果为空则默认提示领取奖励成功或者失败
     */
    fun requestAdAward(
        activity: Activity?,
        awardType: Int,
        adPlatform: String = "",
        netResult: AdResultListener? = null,
        isShowDialogTask: Boolean = false,
        isDoubleAward: Boolean = false,
        doubleAdType: Int = 0
    ) {
        // A null activity ends the call silently: there is no toast and netResult is never called.
        if (activity == null) return
        // Without a stored token the user only gets a toast; no request is made and netResult is
        // not called.
        if (TextUtils.isEmpty(PreferenceUtils.getString("token"))) {
            AppUtils.showToastRes(R.string.toast_no_login_award)
            return
        }
        // Request body: welfareType is awardType as passed, and adPlatform may be the empty
        // string.
        val params = HashMap<String, Any>().apply {
            put("welfareType", awardType)
            put("adPlatform", adPlatform)
        }
        val request =
            RetrofitClient.getApiService().addWelfareRecord(params)
        // All response handling lives in AwardObserver, which is given the request options so it
        // can decide on the dialog and the follow-up request only after a success.
        request.compose(RxSchedulers.observableIO2Main())
            .subscribe(
                AwardObserver(
                    activity,
                    isShowDialogTask,
                    isDoubleAward,
                    netResult,
                    doubleAdType,
                    awardType
                )
            )
    }

    /**
     * 查询广告信息
     */
    fun queryAdInfo(adType: String, activity: Activity?) {
        // Posts an empty parameter map; on success EmptyObserver drops the body.
        val params = HashMap<String, Any>()
        val request = RetrofitClient.getApiService().seeShortVideoRecord(params)
        // The safe calls skip the subscription when the service returns null.
        request?.compose(RxSchedulers.observableIO2Main())
            ?.subscribe(EmptyObserver(activity))
    }


    /**
     * 刷新广告超时时间
     */
    fun fetchAdVideoTimeout(activity: Activity?) {
        // The only effect of a success is the write to timeOut in AdVideoTimeoutObserver.
        RetrofitClient.getWsmService().queryAdvertisementVideo(HashMap<String, Any>())
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(AdVideoTimeoutObserver(activity))
    }

    /**
     * The log line is written when this is called, while the caller decides when to subscribe to
     * the returned observable.
     */
    fun queryPreAmount(awardType: Int): Observable<BaseResponse<AdvertisementPreAmountPrice>>? {
        Logger.log("TaskModule", "queryAdvertisementPreAmount: $awardType")
        val params = HashMap<String, Any>().apply {
            put("welfareType", awardType)
        }
        // retry(2) resubscribes up to two more times, so the backend is asked at most three times,
        // and PreAmountChecker turns an empty amount into an error so retry covers that case too.
        // Example: two responses with code "100" and amount 0, then one with a positive amount,
        // deliver the third response to the caller.
        return RetrofitClient.getApiService().queryAdvertisementPreAmount(params).map(PreAmountChecker())
            ?.retry(2)
            ?.compose(RxSchedulers.observableIO2Main())
    }

    /**
     * Any code other than "100", or any non-zero amount, passes through unchanged.
     */
    class PreAmountChecker :
        Function<BaseResponse<AdvertisementPreAmountPrice>, BaseResponse<AdvertisementPreAmountPrice>> {
        @Throws(Exception::class)
        override fun apply(t: BaseResponse<AdvertisementPreAmountPrice>): BaseResponse<AdvertisementPreAmountPrice> {
            if ("100" == t.code && 0L == t.data.amount) {
                // The pause comes before the throw, so each retry in queryPreAmount starts one
                // second later; it blocks whichever thread the map runs on.
                Thread.sleep(1000)
                throw Exception("未查询到奖励数量")
            }
            return t
        }
    }

    fun queryCoinsCount(
        type: Int
    ): Observable<BaseResponse<CoinsCountBean>>? {
        val params = HashMap<String, Any>().apply { put("welfareType", type) }
        // Only failed calls are retried, up to two more times; a successful response is passed on
        // whatever its code or data.
        return RetrofitClient.getApiService().queryAdvertisement(params).retry(2)
            .compose(RxSchedulers.observableIO2Main())
    }

    fun queryCountDown(
        type: Int
    ): Observable<BaseResponse<QueryCountDownBean>>? {
        val params = HashMap<String, Any>().apply { put("welfareType", type) }
        // There is no retry here, so a single failure reaches the subscriber.
        return RetrofitClient.getApiService().queryDownCountTime(params).compose(RxSchedulers.observableIO2Main())
    }

    fun submitWelfare(type: Int): Observable<BaseResponse<Any>> {
        val params = HashMap<String, Any>().apply { put("welfareType", type) }
        // Sends welfareType to queryReceiveLimit and returns the response unchanged, with no
        // retry; unlike the other helpers the return type is non-null.
        return RetrofitClient.getApiService().queryReceiveLimit(params).compose(RxSchedulers.observableIO2Main())
    }

    class AdVideoTimeoutObserver(activity: Activity?) :
        LoadingObserver<AdvertisementVideoBean>(activity) {
        override fun onSuccess(result: AdvertisementVideoBean?) {
            // Falls back to 10 when the response, its advertisementVideo or its timeOut is null.
            timeOut = result?.advertisementVideo?.timeOut ?: 10
        }
    }

    /**
     * Success does nothing and onFailure is not overridden, so only the base observer reacts to
     * errors.
     */
    class EmptyObserver(activity: Activity?) :
        LoadingObserver<EmptyBean?>(activity) {
        override fun onSuccess(result: EmptyBean?) {}
    }

    /**
     * Carries the requestAdAward options into the callbacks: awardType controls failure handling,
     * and doubleAdType is the type sent by the follow-up request from the dialog.
     */
    class AwardObserver(
        private val activity: Activity?,
        private val isShowDialogTask: Boolean,
        private val isDoubleAward: Boolean,
        private val netResult: AdResultListener?,
        private val doubleAdType: Int,
        private val awardType: Int
    ) : LoadingObserver<AdAwardBean?>(activity) {
        /**
         * For INVALID_AWARD_TYPE the base failure handling is skipped, but netResult is still told
         * of the failure in every case.
         */
        override fun onFailure(code: String, errorMsg: String?) {
            if (isValidAwardType(awardType)) {
                super.onFailure(code, errorMsg)
            }
            netResult?.onFail(code, errorMsg)
        }

        override fun onSuccess(result: AdAwardBean?) {
            //刷新账号余额
            EventBus.getDefault().post("refresh_balance")
            // The refresh event above is posted even for a null result. The dialog does not
            // replace the feedback below, so with isShowDialogTask the user gets both the dialog
            // and the toast or listener call.
            if (isShowDialogTask) {
                AwardDialogBuilder()
                    .setConfirmListener { view ->
                        onCompleteDialogClick(
                            isDoubleAward,
                            doubleAdType,
                            activity,
                            view
                        )
                    }
                    .setDoubleAward(isDoubleAward)
                    .setTitle(AppUtils.getStringById(R.string.task_video_complete))
                    .showWithAmount(activity, result?.amount.toString())
            }
            // Without a listener, a null result or an empty amount shows the failure toast even
            // though the request itself succeeded; otherwise amount "50" shows "+50" followed by
            // the resource text. With a listener no toast appears, and the result, possibly null,
            // is passed to it.
            if (null == netResult) {
                if (null == result || TextUtils.isEmpty(result.amount)) {
                    AppUtils.showToastRes(R.string.award_fail)
                } else {
                    AppUtils.showToast("+" + result.amount + AppUtils.getStringById(R.string.huo_li_zhi))
                }
            } else {
                netResult.onSuccess(result)
            }
        }

        companion object {
            fun onCompleteDialogClick(
                isDoubleAward: Boolean,
                awardType: Int,
                activity: Activity?,
                view: View?
            ) {
                // Only a tap on tv_sure in a double-award dialog with a non-zero type sends
                // another request, and it leaves isDoubleAward at false, so that second dialog
                // cannot chain a third request. Example: doubleAdType 12 calls
                // requestAdAward(activity, 12, isShowDialogTask = true), while 0 does nothing.
                if (view?.id == R.id.tv_sure && isDoubleAward && awardType != 0) {
                    requestAdAward(activity, awardType, isShowDialogTask = true)
                }
            }
        }
    }

    /**
     * 判断是否是有效的奖励类型
     */
    fun isValidAwardType(awardType: Int): Boolean {
        // Only -9 is rejected; 0 and every other negative number count as valid.
        return awardType != INVALID_AWARD_TYPE
    }
}
