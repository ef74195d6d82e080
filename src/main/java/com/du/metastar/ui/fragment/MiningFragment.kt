/*
 * Drives a mining screen that shows network supply and airdrop figures, the user's asset balances,
 * and two daily reward tasks with countdown timers. The presenter loads data and calls back into
 * the view methods here, which write formatted values into lazily found TextViews. refreshUI picks
 * the loading path: a first full load, then cached or forced asset reloads, or zeroed placeholders
 * when logged out. Clicks check login first and, when logged out, open login with a code that
 * onLoginSuccess later uses to refresh and resume the action. Two CountDownTimer slots, one per
 * task, share secondsLeft and are cancelled in onDestroy.
 */
package com.du.metastar.ui.fragment

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.R
import com.du.metastar.common.bean.WelfareDaily
import com.du.metastar.common.beans.AirdropBean
import com.du.metastar.common.beans.CirculationBean
import com.du.metastar.common.beans.PropertyListBean
import com.du.metastar.common.manager.UrlConfig
import com.du.metastar.common.mvp.BaseMvpFragment
import com.du.metastar.common.utils.ClickFilter
import com.du.metastar.common.utils.DateUtils
import com.du.metastar.common.utils.DrawableHelper
import com.du.metastar.common.utils.PreferenceUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import contract.WelfareView
import app.dialog.RealNameDialog
import app.dialog.TaskSuccessDialog
import event.LoginEvent
import kotlin.LazyThreadSafetyMode
import logging.Logger
import market.BalanceFormatter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.content.WelfarePresenter
import app.util.AppUtils.getColor
import app.util.AppUtils.hasAssetCache
import app.util.AppUtils.isLoggedOut
import app.util.AppUtils.navigateTo
import app.util.AppUtils.saveAssetBalance

/**
 * Registered as an ARouter route, so other screens reach it by this path string rather than by
 * class reference.
 */
@Route(path = "/app/MiningFragment")
class MiningFragment : BaseMvpFragment<WelfarePresenter>(), WelfareView,
    View.OnClickListener {
    /**
     * Each view is looked up on first access through requireView, so none may be touched before
     * the view exists; NONE skips synchronization, which holds only while access stays on the main
     * thread.
     */
    private val refresh by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<SmartRefreshLayout>(R.id.refresh) }
    private val ll_notice by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<View>(R.id.ll_notice) }
    private val tv_airdrop_amount by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_airdrop_amount) }
    private val tv_airdrop_count by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_airdrop_count) }
    private val tv_airdrop_my by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_airdrop_my) }
    private val tv_airdrop_receive by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_airdrop_receive) }
    private val tv_airdrop_receive_time by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_airdrop_receive_time) }
    private val tv_airdrop_time by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_airdrop_time) }
    private val tv_airdrop_time_value by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_airdrop_time_value) }
    private val tv_airdrop_value by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_airdrop_value) }
    private val tv_airdrop_wsm by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_airdrop_wsm) }
    private val tv_block_height_value by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_block_height_value) }
    private val tv_circulating_value by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_circulating_value) }
    private val tv_hash_title by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_hash_title) }
    private val tv_mining_farm by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_mining_farm) }
    private val tv_my_calculate by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_my_calculate) }
    private val tv_my_teammate_contributed by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_my_teammate_contributed) }
    private val tv_network_power_value by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_network_power_value) }
    private val tv_receive_hash by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_receive_hash) }
    private val tv_receive_hash_countdown by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_receive_hash_countdown) }
    private val tv_receive_wsm by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_receive_wsm) }
    private val tv_receive_wsm_countdown by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_receive_wsm_countdown) }
    private val tv_recruiting_miners by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_recruiting_miners) }
    private val tv_teammates by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_teammates) }
    private val tv_total_supply_value by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_total_supply_value) }
    private val tv_white_paper by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_white_paper) }
    private val tv_wsm_amount by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_wsm_amount) }
    private val tv_wsm_contribute by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_wsm_contribute) }
    private val tv_wsm_title by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_wsm_title) }
    /**
     * Timer slot for task 1; startCountdown cancels the previous timer in this slot before storing
     * a new one, so at most one runs per slot.
     */
    private var wsmCountDownTimer: CountDownTimer? = null
    private var hashCountDownTimer: CountDownTimer? = null
    /**
     * Holds the cached 2011 balance text set by refreshAssetUI and is shown in the personal
     * airdrop line by loadAriDropAmount.
     */
    private var myHash: String? = "0"
    /**
     * isAward of task 1 as last seen by updateTask; 1 makes the receive button only toast that the
     * reward was already taken.
     */
    private var wsmAward: Int? = 0
    private var hashAward: Int? = 0
    /**
     * Written on every tick of any type-0 Countdown and read by both receive buttons' toasts, so
     * it holds the value of whichever such timer ticked last.
     */
    private var secondsLeft: Long? = 0L
    /**
     * Stays true until welfareDailyList first arrives; while true, refreshUI reloads both the task
     * list and all asset types.
     */
    private var isFirst: Boolean? = true
    /**
     * Web address and open flag for the mining farm, both taken from the circulation response and
     * read by the farm click and by login code 108.
     */
    private var h5URL: String? = ""
    private var openProject: Int? = 0
    /**
     * The four asset type codes fetched together: 2012 is shown directly, while 2011, 2013 and
     * 2014 are shown from preferences by refreshAssetUI.
     */
    private val assetTypes = arrayOf(2011, 2012, 2013, 2014)

    override fun createPresenter(): WelfarePresenter {
        return WelfarePresenter()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_mining
    }

    override fun initView() {
    }

    /**
     * Starts the circulation and server time requests, writes zero placeholders so the screen is
     * never blank, then runs the non-forced refresh path.
     */
    override fun initData() {
        this.mPresenter.loadCirculation()
        this.mPresenter.fetchServerTime(0)
        tv_airdrop_amount.text = this.getString(R.string.string_mining_airdrop_award, "0")
        tv_airdrop_my.text =
            this.getString(R.string.string_mining_airdrop_info_my, "0", "0")
        tv_receive_wsm.text = this.getString(R.string.string_mining_receive_wsm, 0, 5)
        tv_receive_hash.text = this.getString(R.string.string_mining_receive_wsm, 0, 5)
        this.refreshUI(false)
    }

    /**
     * Registers for EventBus here; the matching unregister is in onDestroy, so both subscriber
     * methods receive events only between these two calls.
     */
    override fun initListen() {
        EventBus.getDefault().register(this)
        tv_receive_wsm.setOnClickListener(this)
        tv_receive_hash.setOnClickListener(this)
        tv_recruiting_miners.setOnClickListener(this)
        tv_mining_farm.setOnClickListener(this)
        tv_airdrop_receive.setOnClickListener(this)
        ll_notice.setOnClickListener(this)
        tv_white_paper.setOnClickListener(this)
        refresh.setEnableRefresh(true)
        refresh.setEnableLoadMore(false)
        refresh.setRefreshHeader(ClassicsHeader(this.requireActivity()))
        // The refresh indicator is finished at once, not when the asset response arrives, so the
        // spinner does not wait for the reload.
        refresh.setOnRefreshListener {
            if (!isLoggedOut()) {
                mPresenter.loadUserPropertyList(assetTypes)
            }
            refresh.finishRefresh()
        }
    }

    /**
     * Logged in: before the first task list the fragment loads the tasks and all assets; after it,
     * it defers to refreshAsset. Logged out: it resets the airdrop and task texts to zeros.
     */
    private fun refreshUI(isRefreshAsset: Boolean) {
        Logger.log("MiningFragment", "refreshUI")
        if (!isLoggedOut()) {
            if (isFirst == true) {
                mPresenter.loadWelfareDailyList()
                mPresenter.loadUserPropertyList(assetTypes)
            } else {
                refreshAsset(isRefreshAsset)
            }
        } else {
            tv_airdrop_amount.text = this.getString(R.string.string_mining_airdrop_award, "0")
            tv_airdrop_my.text =
                this.getString(R.string.string_mining_airdrop_info_my, "0", "0")
            tv_receive_wsm.text = this.getString(R.string.string_mining_receive_wsm, 0, 5)
            tv_receive_hash.text = this.getString(R.string.string_mining_receive_wsm, 0, 5)
        }
    }

    /**
     * With cached balances and no forced reload, the cached values are shown at once and only type
     * 2012 is fetched again; otherwise all four types are requested.
     */
    private fun refreshAsset(isRefreshAsset: Boolean) {
        if (hasAssetCache() && !isRefreshAsset) {
            this.refreshAssetUI()
            mPresenter.loadUserProperty(2012)
        } else {
            mPresenter.loadUserPropertyList(assetTypes)
        }
    }

    /**
     * Reads balances from preferences keyed by the type number, defaulting to an empty string, so
     * the views show blank text when nothing is stored.
     */
    private fun refreshAssetUI() {
        val asset2011 = PreferenceUtils.getStringOrDefault("2011", "")
        val asset2013 = PreferenceUtils.getStringOrDefault("2013", "")
        val asset2014 = PreferenceUtils.getStringOrDefault("2014", "")
        myHash = asset2011
        tv_my_calculate.text = asset2011
        tv_wsm_amount.text = asset2013
        tv_wsm_contribute.text = asset2014
    }

    override fun loadCirculationSuccess(circulationBean: CirculationBean?) {
        val airdropList = circulationBean?.blockCountRelease?.toDouble()?.let { BalanceFormatter.formatAmount(it) }
        val formatAmount = circulationBean?.airdrop?.toDouble()?.let { BalanceFormatter.formatAmount(it) }
        this.h5URL = circulationBean?.h5URL
        this.openProject = circulationBean?.button
        val formatAmount0 = circulationBean?.blockCount?.toDouble()?.let { BalanceFormatter.formatAmount(it) }
        tv_total_supply_value.text = formatAmount0
        val formatAmount1 = circulationBean?.sumWsm?.toDouble()?.let { BalanceFormatter.formatAmount(it) }
        tv_circulating_value.text = formatAmount1
        tv_block_height_value.text = circulationBean?.hours
        val formatAmount2 = circulationBean?.sumHashRate?.toDouble()?.let { BalanceFormatter.formatAmount(it) }
        tv_network_power_value.text = formatAmount2
        tv_airdrop_value.text = formatAmount
        // The airdrop time shown is the start of the next hour as computed by the presenter from
        // the current clock, not a value from the response.
        val currentTime =
            this.mPresenter.getNextHourStartMillis(System.currentTimeMillis()).toString()
        tv_airdrop_time.text = DateUtils.formatDateTime(currentTime.toLong())
        tv_airdrop_count.text =
            this.getString(
                R.string.string_mining_airdrop_info,
                airdropList,
                formatAmount
            )
        tv_airdrop_wsm.text =
            this.getString(R.string.string_mining_airdrop_amount, circulationBean?.blockRelease)
        tv_wsm_title.text =
            this.getString(R.string.string_mining_wsm, circulationBean?.wsmDescribe)
        tv_hash_title.text =
            this.getString(
                R.string.string_mining_wsm_computing_power,
                circulationBean?.hashRateDescribe
            )
        // The download URL is stored only when non-empty, so an empty or missing value keeps any
        // earlier stored address.
        val download = circulationBean?.download
        if (download != null && download.length > 0) {
            PreferenceUtils.putStringNow("downloadUrl", download)
        }
    }

    /**
     * After a task award is granted, assets are force-reloaded, the task list is reloaded to
     * update the buttons, and the success dialog is shown.
     */
    override fun loadDataTaskAwardSuccess(amount: String?, welfareDailyId: Int?) {
        this.refreshUI(true)
        mPresenter.loadWelfareDailyList()
        val taskSuccessDialog =
            TaskSuccessDialog(amount, welfareDailyId)
        taskSuccessDialog.initDialog(this.activity)
    }

    /**
     * An empty or null list changes nothing; otherwise every balance is formatted and saved, 2012
     * is also written to its view, and the other three are then shown from preferences.
     */
    override fun loadUserProperty(result: PropertyListBean?) {
        val accountVoList = result?.accountVoList
        if (accountVoList == null || accountVoList.isEmpty()) {
            return
        }
        for (bean in accountVoList) {
            val assetType = bean.assetType
            val formatBalance = BalanceFormatter.formatBalance(bean.balance)
            if (assetType == 2012) {
                tv_my_teammate_contributed.text = formatBalance
            }
            saveAssetBalance(assetType, formatBalance)
        }
        this.refreshAssetUI()
    }

    /**
     * Single-asset result from refreshAsset's 2012 reload; it updates only the teammate
     * contribution text and saves nothing.
     */
    override fun loadUserProperty(propertyBean: PropertyListBean.PropertyBean?) {
        val balance = BalanceFormatter.formatBalance(propertyBean?.balance)
        tv_my_teammate_contributed.text = balance
    }

    /**
     * Saves the 2013 balance before showing it, so later cached refreshes display the same value.
     */
    override fun loadAsset2013Success(propertyBean: PropertyListBean.PropertyBean?) {
        val formatBalance = BalanceFormatter.formatBalance(propertyBean?.balance)
        saveAssetBalance(2013, formatBalance)
        tv_wsm_amount.text = formatBalance
    }

    /**
     * Status 0 shows the receive time and an outlined button; status 1 hides it and uses a filled
     * button; any other value or a null bean leaves the button style unchanged.
     */
    override fun loadAriDropAmount(airdropBean: AirdropBean?) {
        tv_airdrop_amount.text =
            this.getString(R.string.string_mining_airdrop_award, airdropBean?.amount)
        tv_teammates.text = airdropBean?.teamCount.toString()
        tv_airdrop_my.text = this.getString(
            R.string.string_mining_airdrop_info_my,
            myHash,
            airdropBean?.hashRate
        )
        when (airdropBean?.airdropStatus) {
            0 -> {
                tv_airdrop_receive_time.visibility = View.VISIBLE
                tv_airdrop_receive.background =
                    DrawableHelper.createGradientDrawable(
                        solidColor = R.color.color_1E1711,
                        strokeWidth = R.dimen.qb_px_2,
                        strokeColor = R.color.color_F17515,
                        cornerRadius = R.dimen.qb_px_8
                    )
                tv_airdrop_receive.setTextColor(getColor(R.color.color_F17515))
            }
            1 -> {
                tv_airdrop_receive_time.visibility = View.INVISIBLE
                tv_airdrop_receive.background =
                    DrawableHelper.createGradientDrawable(
                        solidColor = R.color.color_EE4D3A,
                        cornerRadius = R.dimen.qb_px_8
                    )
                tv_airdrop_receive.setTextColor(getColor(R.color.color_FFFFFF))
            }
        }
    }

    /**
     * On a successful claim the award text is reset to zero locally and a forced refresh reloads
     * the balances.
     */
    override fun ariDropReceive() {
        this.toast(this.getString(R.string.string_toast_airdrop_receive))
        tv_airdrop_amount.text = this.getString(R.string.string_mining_airdrop_award, "0")
        this.refreshUI(true)
    }

    /**
     * Clearing isFirst here means later refreshUI calls take the asset-only path instead of
     * reloading the task list.
     */
    override fun welfareDailyList(list: List<WelfareDaily>) {
        isFirst = false
        for (welfareDaily in list) {
            updateTask(welfareDaily)
        }
    }

    /**
     * isAward 2 after watching the ad makes the fragment claim the award; the result then arrives
     * in loadDataTaskAwardSuccess.
     */
    override fun lookAdSuccess(welfareDaily: WelfareDaily) {
        this.updateTask(welfareDaily)
        if (welfareDaily.isAward == 2) {
            mPresenter.receiveTaskAward(welfareDaily.welfareDailyId)
        }
    }

    /**
     * Circulation reloads for everyone, but the personal airdrop amount is fetched only when
     * logged in.
     */
    override fun airDropSuccess(time: String?) {
        mPresenter.loadCirculation()
        if (!isLoggedOut()) {
            mPresenter.loadAirdropAmount()
        }
    }


    /**
     * Splits milliseconds into clock parts: 3,723,000 ms gives 1 h, 2 min, 3 s, shown as 01:02:03,
     * and the receive hint uses minutes plus one, here 3.
     */
    override fun airdropTime(airDropTime: Long?) {
        val hours: Long? = airDropTime?.div(1000 * 60 * 60)
        val minutes: Long? = airDropTime?.rem(1000 * 60 * 60)?.div(1000 * 60)
        val seconds: Long? = airDropTime?.rem(1000 * 60)?.div(1000)
        val formattedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds)
        tv_airdrop_time_value.text = formattedTime
        tv_airdrop_receive_time.text = this.getString(
            R.string.string_mining_airdrop_award_time,
            (minutes?.plus(1)).toString()
        )
    }

    /**
     * Type 1 and 2 match the task slots in updateTask; both use receive type 1, which shows hours
     * and minutes and reloads the task list when it ends.
     */
    override fun getNextTimeWelfareDaily(type: Int, time: Long) {
        when (type) {
            1 -> {
                tv_receive_wsm_countdown.visibility = View.VISIBLE
                this.startCountdown(1, type, time, tv_receive_wsm_countdown)
            }
            2 -> {
                tv_receive_hash_countdown.visibility = View.VISIBLE
                this.startCountdown(1, type, time, tv_receive_hash_countdown)
            }
        }
    }


    /**
     * The codes are the numbers onClick passes to goLoginActivity per action; each forces a
     * refresh, and most then reopen the screen the user had tapped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(loginEvent: LoginEvent) {
        when (loginEvent.code) {
            100, 107 -> {
                this.refreshUI(true)
            }

            101 -> {
                this.refreshUI(true)
                UrlConfig.openWebView("recruit")
            }

            105 -> {
                this.refreshUI(true)
                navigateTo("/app/PlacardListActivity")
            }

            106 -> {
                this.refreshUI(true)
                navigateTo("/app/WhitePaperActivity")
            }

            108 -> {
                this.refreshUI(true)
                h5URL?.let { UrlConfig.openUrl(it) }
            }
        }
    }

    /**
     * A plain string event; only this exact text reloads the 2013 balance, whose result is handled
     * by loadAsset2013Success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: String?) {
        when (msg) {
            "refresh_mining_fragment" -> {
                if (!isLoggedOut()) {
                    mPresenter.loadAsset2013(2013)
                }
            }
        }
    }

    /**
     * Every branch that needs an account checks login first and sends a distinct code to
     * goLoginActivity, so onLoginSuccess can resume the same action.
     */
    override fun onClick(v: View?) {
        // The handlers below run only when ClickFilter.isClickAllowed returns true for this
        // view.
        if (ClickFilter.isClickAllowed(v)) {
            when (v?.id) {
                R.id.tv_airdrop_receive -> {
                    if (isLoggedOut()) {
                        this.goLoginActivity(100)
                        return
                    }

                    // Claiming needs the stored isRealName flag; without it a dialog offers the
                    // real-name screen, and only its tv_sure button navigates there.
                    if (PreferenceUtils.getBoolean("isRealName", false)) {
                        mPresenter.receiveAirdrop()
                    } else
                        RealNameDialog(this.requireActivity()
                        ) { view: View? ->
                            when (view?.id) {
                                R.id.tv_sure -> {
                                    navigateTo("/app/RealNameActivity")
                                }
                            }
                        }.showDialog(true)
                }

                R.id.ll_notice -> {
                    if (isLoggedOut()) {
                        this.goLoginActivity(105)
                        return
                    }

                    navigateTo("/app/PlacardListActivity")
                }

                R.id.tv_mining_farm -> {
                    // The open flag is checked before login, so with value 0 even logged-out users
                    // get the in-development toast.
                    if (this.openProject == 0) {
                        this.toast(this.getString(R.string.string_toast_develop_ing))
                        return
                    }
                    if (isLoggedOut()) {
                        this.goLoginActivity(108)
                        return
                    }
                    h5URL?.let { UrlConfig.openUrl(it) }
                }

                R.id.tv_recruiting_miners -> {
                    if (isLoggedOut()) {
                        this.goLoginActivity(101)
                        return
                    }
                    UrlConfig.openWebView("recruit")
                }

                R.id.tv_receive_hash -> {
                    if (isLoggedOut()) {
                        this.goLoginActivity(107)
                        return
                    }

                    // An already completed task stops here; a visible countdown means the next try
                    // is not due yet, and only otherwise is the reward ad shown.
                    if (hashAward == 1) {
                        toast(this.getString(R.string.string_received))
                        return
                    }
                    if (tv_receive_hash_countdown.visibility == View.VISIBLE) {
                        this.toast(
                            this.getString(
                                R.string.string_toast_mining_video_next,
                                secondsLeft
                            )
                        )
                    } else {
                        // The first argument selects the task, 2 for the hash task and 1 for the
                        // wsm task, matching welfareDailyId in updateTask.
                        mPresenter.showRewardAd(2, "video_1")
                    }
                }

                R.id.tv_receive_wsm -> {
                    if (isLoggedOut()) {
                        this.goLoginActivity(107)
                        return
                    }

                    if (wsmAward == 1) {
                        toast(this.getString(R.string.string_received))
                        return
                    }
                    if (tv_receive_wsm_countdown.visibility == View.VISIBLE) {
                        this.toast(
                            this.getString(
                                R.string.string_toast_mining_video_next,
                                secondsLeft
                            )
                        )
                    } else {
                        mPresenter.showRewardAd(1, "video_1")
                    }
                }

                R.id.tv_white_paper -> {
                    navigateTo("/app/WhitePaperActivity")
                }
            }
        }
    }

    /**
     * receiveType picks the Countdown display mode, while taskType picks which slot holds the
     * timer, so the two arguments are independent.
     */
    private fun startCountdown(
        receiveType: Int,
        taskType: Int,
        millisInFuture: Long,
        textView: TextView
    ) {
        stopCountdown(taskType)
        val countdown = Countdown(millisInFuture, receiveType, this, textView)
        when (taskType) {
            1 -> {
                wsmCountDownTimer = countdown
            }
            2 -> {
                hashCountDownTimer = countdown
            }
        }
        countdown.start()
    }


    /**
     * Cancels the timer but keeps the reference; a cancelled timer gets no further ticks or
     * onFinish.
     */
    private fun stopCountdown(receiveType: Int) {
        when (receiveType) {
            1 ->
                wsmCountDownTimer?.cancel()
            2 ->
                hashCountDownTimer?.cancel()
        }
    }

    /**
     * The !! makes a task without count or completionCount throw; the shown count is capped, so 7
     * done of 5 reads as 5/5.
     */
    private fun updateTask(welfareDaily: WelfareDaily) {
        val allTaskCount = welfareDaily.count
        val completionCount = welfareDaily.completionCount
        val currentTaskCount = Math.min(completionCount!!, allTaskCount!!)
        // countDownTime is in seconds; it is multiplied by 1000 before being handed to the timer.
        val countDownTime = welfareDaily.countDownTime
        when (welfareDaily.welfareDailyId) {
            1 -> {
                // isAward 1 marks the task finished: the button switches to the muted completed
                // style and a server time request is made for this task type.
                wsmAward = welfareDaily.isAward
                when (wsmAward) {
                    1 -> {
                        mPresenter.fetchServerTime(1)
                        tv_receive_wsm.text = this.getString(R.string.completed)
                        tv_receive_wsm.background =
                            DrawableHelper.createGradientDrawable(
                                solidColor = R.color.transparent,
                                strokeWidth = R.dimen.qb_px_2,
                                strokeColor = R.color.color_7C3D0D,
                                cornerRadius = R.dimen.qb_px_8
                            )
                        tv_receive_wsm.setTextColor(getColor(R.color.color_96501A))
                    }

                    0 -> {
                        // A positive countdown starts a type-0 timer that shows seconds left and
                        // updates secondsLeft; zero or less leaves the countdown view as it was.
                        if (countDownTime > 0) {
                            tv_receive_wsm_countdown.visibility = View.VISIBLE
                            tv_receive_wsm_countdown.text =
                                this.getString(R.string.string_mining_receive_countdown, countDownTime)
                            this.startCountdown(
                                0,
                                1,
                                countDownTime * 1000,
                                tv_receive_wsm_countdown
                            )
                        }
                        tv_receive_wsm.text = this.getString(
                            R.string.string_mining_receive_wsm,
                            currentTaskCount,
                            allTaskCount
                        )
                        tv_receive_wsm.background =
                            DrawableHelper.createGradientDrawable(
                                solidColor = R.color.transparent,
                                strokeWidth = R.dimen.qb_px_2,
                                strokeColor = R.color.color_F17515,
                                cornerRadius = R.dimen.qb_px_8
                            )
                        tv_receive_wsm.setTextColor(getColor(R.color.color_F17515))
                    }

                    else -> {
                        tv_receive_wsm.text = this.getString(
                            R.string.string_mining_receive_wsm,
                            currentTaskCount,
                            allTaskCount
                        )
                        tv_receive_wsm.background =
                            DrawableHelper.createGradientDrawable(
                                solidColor = R.color.transparent,
                                strokeWidth = R.dimen.qb_px_2,
                                strokeColor = R.color.color_F17515,
                                cornerRadius = R.dimen.qb_px_8
                            )
                        tv_receive_wsm.setTextColor(getColor(R.color.color_F17515))
                    }
                }
            }

            2 -> {
                // Mirrors the task 1 branch for the hash task, using the hash views, the hashAward
                // field and timer slot 2.
                hashAward = welfareDaily.isAward
                when (hashAward) {
                    1 -> {
                        mPresenter.fetchServerTime(2)
                        tv_receive_hash.text = this.getString(R.string.completed)
                        tv_receive_hash.background =
                            DrawableHelper.createGradientDrawable(
                                solidColor = R.color.transparent,
                                strokeWidth = R.dimen.qb_px_2,
                                strokeColor = R.color.color_7C3D0D,
                                cornerRadius = R.dimen.qb_px_8
                            )
                        tv_receive_hash.setTextColor(getColor(R.color.color_96501A))
                    }

                    0 -> {
                        if (countDownTime > 0) {
                            tv_receive_hash_countdown.visibility = View.VISIBLE
                            tv_receive_hash_countdown.text =
                                this.getString(R.string.string_mining_receive_countdown, countDownTime)
                            this.startCountdown(
                                0,
                                2,
                                countDownTime * 1000,
                                tv_receive_hash_countdown
                            )
                        }
                        tv_receive_hash.background =
                            DrawableHelper.createGradientDrawable(
                                solidColor = R.color.transparent,
                                strokeWidth = R.dimen.qb_px_2,
                                strokeColor = R.color.color_F17515,
                                cornerRadius = R.dimen.qb_px_8
                            )
                        tv_receive_hash.setTextColor(getColor(R.color.color_F17515))
                        tv_receive_hash.text = this.getString(
                            R.string.string_mining_receive_wsm,
                            currentTaskCount,
                            allTaskCount
                        )
                    }

                    else -> {
                        tv_receive_hash.background =
                            DrawableHelper.createGradientDrawable(
                                solidColor = R.color.transparent,
                                strokeWidth = R.dimen.qb_px_2,
                                strokeColor = R.color.color_F17515,
                                cornerRadius = R.dimen.qb_px_8
                            )
                        tv_receive_hash.setTextColor(getColor(R.color.color_F17515))
                        tv_receive_hash.text = this.getString(
                            R.string.string_mining_receive_wsm,
                            currentTaskCount,
                            allTaskCount
                        )
                    }
                }
            }
        }
    }

    /**
     * Cancelling both timers stops ticks from writing to views after destroy, and unregistering
     * matches the register in initListen.
     */
    override fun onDestroy() {
        super.onDestroy()
        this.stopCountdown(1)
        this.stopCountdown(2)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each time the fragment is shown again it takes the non-forced path, using cached balances
     * when present.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            this.refreshUI(false)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    // type 0 shows the seconds left, type 1 the hours and minutes until the next task
    private class Countdown(
        millisInFuture: Long, private val type: Int, private val fragment: MiningFragment,
        private val textView: TextView
    ) :
        CountDownTimer(millisInFuture, 1000) {

        /**
         * Hides the countdown, which lets the receive button start an ad again; type 1 also
         * reloads the task list, which refreshes the buttons through updateTask.
         */
        override fun onFinish() {
            this.textView.visibility = View.INVISIBLE
            when (type) {
                1 -> {
                    fragment.mPresenter.loadWelfareDailyList()
                }
            }
        }

        /**
         * Example: 5,400,000 ms gives hours 1 and minutes 30, shown as 1 and 31 for type 1; for
         * type 0, 45,500 ms gives secondsLeft 45.
         */
        override fun onTick(millisUntilFinished: Long) {
            val hours = millisUntilFinished / (1000 * 60 * 60)
            val minutes = (millisUntilFinished / (1000 * 60)) % 60
            val seconds = (millisUntilFinished / 1000) % 60
            when (type) {
                1 -> {
                    textView.text = fragment.getString(
                        R.string.string_mining_receive_next,
                        hours, minutes + 1
                    )
                }

                0 -> {
                    fragment.secondsLeft = millisUntilFinished / 1000
                    textView.text =
                        fragment.getString(
                            R.string.string_mining_receive_countdown,
                            fragment.secondsLeft
                        )
                }
            }
        }
    }
}
