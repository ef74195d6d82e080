/*
 * Drives the welfare screen: assets, the airdrop amount, circulation, the daily welfare list,
 * rewarded ads and task awards. Each one is a request whose result goes to WelfareView. The file
 * also runs an airdrop countdown. fetchServerTime gets the current time from an HTTP Date header
 * or from the device clock. scheduleByType then picks either the next hour or the next midnight.
 * For the hour case, startCountdown runs an AirdropCountdown, which restarts itself for one hour
 * when it finishes. countDownTimer tracks the running timer.
 */
package app.content

import android.app.Activity
import android.os.CountDownTimer
import app.ads.AdAwardCallback
import app.api.WelfareApi
import com.du.metastar.common.bean.AdAwardInfo
import com.du.metastar.common.bean.CommonPageInfo
import com.du.metastar.common.bean.TaskAwardBean
import com.du.metastar.common.bean.WelfareDaily
import com.du.metastar.common.bean.WelfareDailyInfo
import com.du.metastar.common.beans.AirdropBean
import com.du.metastar.common.beans.CirculationBean
import com.du.metastar.common.beans.PropertyListBean
import ad.AdManager
import contract.WelfareView
import com.du.metastar.common.bean.EmptyBean
import net.bravelin.LoadingObserver
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import mvp.BasePresenter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Description : 福利页面的Presenter
 */
class WelfarePresenter : BasePresenter<WelfareApi, WelfareView>() {
    @JvmField
    var countDownTimer: CountDownTimer? = null


    fun loadAirdropAmount() {
        model?.getAirdrop()?.subscribe(object : LoadingObserver<AirdropBean>(getActivity()) {
            override fun onSuccess(t: AirdropBean?) {
                view?.run {
                    loadAriDropAmount(t)
                }
            }
        })
    }

    /**
     * Claims the airdrop through model.getAccountInfo. The EmptyBean is ignored, and success alone
     * triggers ariDropReceive.
     */
    fun receiveAirdrop() {
        model?.getAccountInfo()?.subscribe(object : LoadingObserver<EmptyBean>(getActivity()) {
            override fun onSuccess(t: EmptyBean?) {
                view?.run {
                    ariDropReceive()
                }
            }
        })
    }


    fun loadUserPropertyList(assetTypeList: Array<Int>) {
        model?.getPropertyListByTypes(assetTypeList)?.subscribe(object : LoadingObserver<PropertyListBean>(getActivity()) {
            // The airdrop request starts only after this one succeeds. A failed property load
            // therefore also leaves the airdrop amount unrefreshed.
            override fun onSuccess(t: PropertyListBean?) {
                view?.run {
                    loadUserProperty(t)
                }

                // 加载 空投页面数量
                loadAirdropAmount()
            }
        })
    }


    /**
     * Single-type variant: it forwards only accountVo, which is null when the bean is null, and
     * then refreshes the airdrop amount.
     */
    fun loadUserProperty(assetType: Int) {
        model?.getPropertyByType(assetType)?.subscribe(object : LoadingObserver<PropertyListBean>(getActivity()) {
            override fun onSuccess(t: PropertyListBean?) {
                view?.run {
                    loadUserProperty(t?.accountVo)
                }

                // 加载 空投页面数量
                loadAirdropAmount()
            }
        })
    }

    /**
     * Makes the same request as loadUserProperty, but reports through loadAsset2013Success and
     * does not reload the airdrop amount.
     */
    fun loadAsset2013(assetType: Int) {
        model?.getPropertyByType(assetType)?.subscribe(object : LoadingObserver<PropertyListBean>(getActivity()) {
            override fun onSuccess(t: PropertyListBean?) {
                view?.run {
                    loadAsset2013Success(t?.accountVo)
                }
            }
        })
    }


    fun loadCirculation() {
        model?.getCirculation()?.subscribe(object : LoadingObserver<CirculationBean>(getActivity()) {
            override fun onSuccess(t: CirculationBean?) {
                view?.loadCirculationSuccess(t)
            }
        })
    }


    /**
     * Each call replaces whatever timer is tracked, so two countdowns started here never tick at
     * once. timeToNextHour is the full duration in milliseconds.
     */
    fun startCountdown(timeToNextHour: Long) {
        val timer = AirdropCountdown(timeToNextHour)
        countDownTimer?.cancel()
        countDownTimer = timer
        timer.start()
    }

    fun cancelCountdown() {
        countDownTimer?.cancel()
    }

    /**
     * 加载福利列表
     */
    fun loadWelfareDailyList() {
        // Here onSuccess takes a non-null page, and only pageInfo.list is passed to the view.
        model?.getWelfareList()?.subscribe(object : LoadingObserver<CommonPageInfo<WelfareDaily>>(getActivity()) {
            override fun onSuccess(t: CommonPageInfo<WelfareDaily>) {
                view?.welfareDailyList(t.pageInfo.list)
            }
        })
    }

    /**
     * 看广告
     * */
    fun lookAd(welfareDailyId: Int) {
        // Runs after a rewarded ad has been watched. It fetches the welfare item's info and passes
        // its welfareDaily to the view only when that is present.
        model?.getWelfareDailyInfo(welfareDailyId)
            ?.subscribe(object : LoadingObserver<WelfareDailyInfo<WelfareDaily>>(getActivity()) {
                override fun onSuccess(t: WelfareDailyInfo<WelfareDaily>) {
                    t.welfareDaily?.let { view?.lookAdSuccess(it) }
                }
            })
    }

    /**
     * 观看广告
     * */
    fun showRewardAd(welfareDailyId: Int, positionType: String) {
        // If no ad provider is registered, nothing happens. Otherwise lookAd runs only when the
        // award callback fires.
        AdManager.getProvider()?.let {
            it.showAwardAdWithData(getActivity(), positionType, "", object : AdAwardCallback {
                override fun onAwardReceived(adAwardInfo: AdAwardInfo?) {
                    lookAd(welfareDailyId)
                }
            })
        }
    }

    /**
     * Counts down in one-second ticks and reports the raw remaining milliseconds to the view
     * through airdropTime.
     */
    inner class AirdropCountdown(millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            // 解析出剩余的小时、分钟和秒
            val hours = millisUntilFinished / (60 * 60 * 1000)
            // Example: with 3,723,000 ms left, hours is 1. The remainder 123,000 gives 2 minutes,
            // and 3,723,000 % 60,000 = 3,000 gives 3 seconds.
            val minutes = (millisUntilFinished % (60 * 60 * 1000)) / (60 * 1000)
            val seconds = (millisUntilFinished % (60 * 1000)) / 1000

            // 格式化为 hh:mm:ss 的字符串
            val formattedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds)
            // 更新界面
            view?.airdropTime(millisUntilFinished)
        }

        /**
         * Calls startCountdown, which swaps countDownTimer for a fresh one-hour AirdropCountdown,
         * and then notifies the view.
         */
        override fun onFinish() {
            // 定时器完成时的操作：重新开始一小时的倒计时
            startCountdown(3600000L)
            view?.airDropSuccess("")
        }
    }

    /**
     * Truncates the timestamp to local midnight and then adds one day. At 18:30 this gives the
     * next midnight, 5.5 hours later. A timestamp exactly at midnight gives the following
     * midnight, 24 hours on.
     */
    fun getNextDayStartMillis(currentTimestamp: Long): Long {
        val calendar = Calendar.getInstance()
        // 设置当前时间戳
        calendar.timeInMillis = currentTimestamp

        // 将时分秒和毫秒设置为 0，确保是当天的 00:00:00.000
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0

        // 将日期向后推一天
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        // 返回下一天的时间戳
        return calendar.timeInMillis
    }


    /**
     * Adds one to the hour before zeroing the smaller fields, so 13:25:10.500 becomes
     * 14:00:00.000. During hour 23 the hour is set to 24, which the default lenient Calendar rolls
     * over to midnight of the next day.
     */
    fun getNextHourStartMillis(currentTimestamp: Long): Long {
        val calendar = Calendar.getInstance()
        // 设置当前时间戳
        calendar.timeInMillis = currentTimestamp

        // 将时间向后推一小时
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + 1)
        // 将分钟、秒、毫秒设置为 0，确保是整点
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        // 返回整点的时间戳
        return calendar.timeInMillis
    }


    // 封装一个方法根据 type 来选择调用 scheduleNextHour 或 scheduleNextDay
    fun scheduleByType(type: Int, currentTime: Date) {
        // Type 0 schedules the next hour, and types 1 and 2 schedule the next midnight. Any other
        // type does nothing.
        when (type) {
            0 -> scheduleNextHour(currentTime)
            in listOf(1, 2) -> scheduleNextDay(type, currentTime)
        }
    }

    /**
     * Takes the current time from the Date header of a remote response. It falls back to the
     * device clock on a network failure, a non-success status or a missing header.
     */
    fun fetchServerTime(type: Int) {
        val request = Request.Builder()
            .url("https://www.baidu.com")
            .build()

        val client = OkHttpClient()
        // enqueue delivers these callbacks on an OkHttp background thread. That is why the
        // schedule methods switch to the UI thread before touching the view or creating a timer.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val localTime = Calendar.getInstance().time
                scheduleByType(type, localTime)
            }

            override fun onResponse(call: Call, response: Response) {
                // Closing releases only the body. The status and headers read below stay available
                // on the Response object.
                response.close()
                if (response.isSuccessful) {
                    val dateHeader = response.header("Date")

                    // 将 "Date" 头信息解析为 Date 对象
                    if (dateHeader != null) {
                        // The pattern matches the HTTP date header format. Locale.US lets English
                        // day and month names parse whatever the device locale is.
                        val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US)
                        val serverTime = dateFormat.parse(dateHeader)
                        scheduleByType(type, serverTime)
                    } else {
                        val localTime = Calendar.getInstance().time
                        scheduleByType(type, localTime)
                    }
                } else {
                    val localTime = Calendar.getInstance().time
                    scheduleByType(type, localTime)
                }
            }
        })
    }


    fun scheduleNextDay(type: Int, currentTime: Date) {
        val currentTimestamp = currentTime.time

        val nextDayStartMillis = getNextDayStartMillis(currentTimestamp)

        val delayMillis = nextDayStartMillis - currentTimestamp
        // If getActivity() returns null, the update is dropped. Otherwise the view receives the
        // type and the delay until the next local midnight.
        getActivity()?.runOnUiThread {
            view?.getNextTimeWelfareDaily(type, delayMillis)
        }
    }

    fun scheduleNextHour(currentTime: Date) {

        val currentTimestamp = currentTime.time

        // 获取下一个整点的时间戳
        val nextHourStartMillis = getNextHourStartMillis(currentTimestamp)

        // For 13:25:10.500 the delay is 2,089,500 ms.
        val delayMillis = nextHourStartMillis - currentTimestamp

        // 启动定时器
        getActivity()?.runOnUiThread {
            // The timer is created on the UI thread because a CountDownTimer schedules its ticks
            // through a Handler on the creating thread's Looper.
            startCountdown(delayMillis)
        }
    }


    /**
     * 领取任务奖
     * */
    fun receiveTaskAward(welfareDailyId: Int) {
        // The id is kept in the observer so the view learns which item the award belongs to.
        model?.getTaskAward(welfareDailyId)
            ?.subscribe(TaskAwardObserver(welfareDailyId, getActivity()))
    }


    inner class TaskAwardObserver(
        val welfareDailyId: Int, activity: Activity?
    ) : LoadingObserver<TaskAwardBean?>(activity, true) {
        override fun onSuccess(t: TaskAwardBean?) {
            // The view is called only when the bean, welfareDaily and welfareAmount are all
            // non-null. Otherwise the success passes silently.
            t?.welfareDaily?.welfareAmount?.let { view?.loadDataTaskAwardSuccess(it, welfareDailyId) }
        }
    }

    override fun createModel(): WelfareApi = WelfareApi()
}
