/*
 * Shows a live candlestick chart screen for one coin, passed in as a CoinBean intent extra.
 * initView reads the bean and takes the symbol from its code, so it must run before initData,
 * which uses that bean. initData builds the interval tabs, resets the indicator preferences, opens
 * the socket and draws the header price; selecting a tab creates or shows one KLineFragment per
 * interval. A fragment reports its interval through onCoinSelected, which subscribes the socket;
 * each socket message goes to the view model and can refresh the header price. Favoriting goes
 * through the presenter, and collectSuccess updates the icon and posts the bean on EventBus.
 */
package com.du.metastar.ui.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.R
import com.du.metastar.common.beans.CoinBean
import com.du.metastar.common.manager.StatusBarStyle
import com.du.metastar.common.mvp.BaseMvpActivity
import com.du.metastar.common.utils.PreferenceUtils
import com.du.metastar.ui.fragment.KLineFragment
import com.du.metastar.viewmodel.KLinetViewModel
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import k4.ChartSelectDialog
import k4.KlineSelectDialog
import app.content.KLinePresenter
import market.QuoteMapper
import contract.KLineView
import app.socket.KLineSocket
import com.appheader.zhxf.klinechart.KLineEntity
import org.greenrobot.eventbus.EventBus
import app.util.AppUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import logging.Logger

@Route(path = "/app/KLineActivity")
class KLineActivity : BaseMvpActivity<KLinePresenter>(), KLineView,
    KLineFragment.ChartListener, View.OnClickListener {
    /**
     * Pairs of tab title and interval key; a tab's position is its index here, which
     * switchFragment relies on.
     */
    private lateinit var mTabs: List<Pair<String, String>>
    private val fragments = mutableListOf<KLineFragment>()
    /**
     * The fragment currently shown, hidden on the next switch.
     */
    private var lastFragment: Fragment? = null

    /**
     * True when the coin's status is 0; it picks the icon and the value sent to the presenter.
     */
    private var isCollect: Boolean? = false
    private val gson = Gson()

    private lateinit var kLinetViewModel: KLinetViewModel

    /**
     * Resolved on first use without locking, so the first access must come after the layout is
     * set.
     */
    private val flKline: FrameLayout by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.fl_kline)
    }
    private val ivCollect: ImageView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.iv_collect)
    }

    private val settingChart: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.setting_chart)
    }
    private val settingKline: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.setting_kline)
    }
    private val price: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.price)
    }
    private val price1: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.price1)
    }
    private val llK: View by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.ll_k)
    }
    private val tabKline: TabLayout by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.tab_kline)
    }
    private var mCoinBean: CoinBean? = null
    /**
     * Part of the code before the first underscore, e.g. "btc_usdt" gives "btc"; used as the
     * socket symbol.
     */
    private var mCoinType: String? = null
    /**
     * Last interval reported by a fragment, kept so onOpened can subscribe again.
     */
    private var mSelectedType: String? = null
    override fun getLayoutRes(): Int = R.layout.activity_kline
    override fun initTitle(): String {
        // Gives the text "null" when the bean or its name is missing.
        return mCoinBean?.name.toString()
    }


    override fun createPresenter(): KLinePresenter = KLinePresenter()

    private fun convertTimestampToBeijingTime(timestamp: Long): String {
        val date = Date(timestamp * 1000) // 秒转毫秒
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault()) // 仅小时和分钟
        sdf.timeZone = TimeZone.getTimeZone("Asia/Shanghai") // 设置时区为北京时间
        return sdf.format(date)
    }

    override fun initData() {
        mTabs = listOf(
            getString(R.string.string_kline_chart_day) to "day",
            getString(R.string.string_kline_chart_1) to "min1",
            getString(R.string.string_kline_chart_5) to "min5",
            getString(R.string.string_kline_chart_15) to "min15",
            getString(R.string.string_kline_chart_30) to "min30",
            getString(R.string.string_kline_chart_1h) to "min60",
            getString(R.string.string_kline_chart_4h) to "hour",
            getString(R.string.string_kline_chart_week) to "week",
            getString(R.string.string_kline_chart_month) to "month"
        )
        // Reset on every opening, so charts start with KDJ and ma whatever was picked before.
        PreferenceUtils.putStringNow(PreferenceUtils.chartType, "KDJ")
        PreferenceUtils.putString(PreferenceUtils.klineMainType, "ma")
        // Without a stored URL no socket is opened and the screen gets no live updates.
        val url = PreferenceUtils.getString("webSocketUrl")
        if (url != null) {
            KLineSocket.connect(url)
        }

        // With no bean both values are 0, which takes the "0.00%" branch in updatePriceUI.
        updatePriceUI(mCoinBean?.close ?: 0f, mCoinBean?.open ?: 0f)
        mCoinBean?.let { setCollect(it.status) }
        initAdapter()
    }

    private fun initAdapter() {
        for ((title, _) in mTabs) {
            val tab = tabKline.newTab().setText(title)
            tabKline.addTab(tab)
        }
        // Added after the tabs, so the automatic selection of the first added tab makes no
        // fragment; the explicit selection of index 1 ("min1") creates the first one.
        tabKline.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val position = tab?.position ?: 0
                switchFragment(position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // 默认选中索引为 1 的 tab
        tabKline.selectTab(tabKline.getTabAt(1))
    }


    private fun setCollect(collect: Int) {
        // Status 0 counts as favorited: status 0 gives isCollect true and the selected icon.
        isCollect = collect == 0
        ivCollect.visibility = View.VISIBLE
        ivCollect.setImageResource(if (isCollect == true) R.drawable.ic_optional_select else R.drawable.ic_optional_normal)
    }

    private fun switchFragment(position: Int) {
        val chartType = mTabs[position].second // 取 min1, min5 等
        val bean = CoinBean().apply {
            // Throws if the bean or its id is missing.
            id = mCoinBean?.id!!
            code = mCoinBean?.code
            type = chartType
        }
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // One tag per interval lets findFragmentByTag reuse the fragment instead of adding a
        // second one.
        val tag = "KLineFragment_$chartType"
        var fragment = fragmentManager.findFragmentByTag(tag) as? KLineFragment
        if (fragment == null) {
            // 新建
            fragment = KLineFragment.newInstance(bean, this)
            // 添加到容器（只做一次）
            transaction.add(R.id.fl_kline, fragment, tag)
            fragments.add(fragment)
        } else {
            // 已存在直接显示
            transaction.show(fragment)
        }

        // 隐藏上一个
        lastFragment?.let {
            transaction.hide(it)
        }
        lastFragment = fragment

        // Commits even after state is saved, accepting that this switch may be lost on restore.
        transaction.commitAllowingStateLoss()

    }

    override fun initView() {
        mCoinBean = intent.getSerializableExtra("kline_coin") as? CoinBean
        mCoinType = mCoinBean?.code?.split("_")?.get(0)
        kLinetViewModel = ViewModelProvider(this).get(KLinetViewModel::class.java)
        Logger.d("KLineActivity", "mCoinBean ${mCoinType}")
    }

    private fun updatePriceUI(close: Float, open: Float) {
        // Computed before the open == 0 check, so open 0 yields NaN or infinity; NaN < 0 is false,
        // so the background then takes the 42b38 resource. For close 105 and open 100 this is 5.0,
        // shown as "+5.00%"; for close 95 it is -5.0, shown as "-5.00%" on the ee4d3a background.
        val increaseRate = (close - open) / open * 100
        // Also called from the socket callback, so the view writes are posted to the main thread.
        runOnUiThread {
            price.text = close.toString()
            price1.text = if (open == 0F) {
                "0.00%"
            } else {
                // 如果跌了就是负的
                val sign = if (increaseRate < 0) "-" else "+"
                // 取绝对值，并保留两位
                val formatted = String.format("%.2f", abs(increaseRate))
                "$sign$formatted%"
            }
            llK.setBackgroundResource(if (increaseRate < 0) R.drawable.bg_rectangle_ee4d3a_6 else R.drawable.bg_rectangle_42b38_6)
        }
    }

    override fun initListen() {
        ivCollect.setOnClickListener(this)
        settingKline.setOnClickListener(this)
        settingChart.setOnClickListener(this)

        KLineSocket.setListener(object : KLineSocket.KLineCallback {
            override fun onOpened() {
                // A chart that loaded before the socket opened could not subscribe then.
                mSelectedType?.let { KLineSocket.subscribe(mCoinType.toString(), it) }
            }

            override fun onMessage(text: String) {
                // Every message is parsed as a CoinBean; malformed JSON makes Gson throw here.
                val bean: CoinBean = gson.fromJson(text, CoinBean::class.java)
                kLinetViewModel.updateDataKLine(bean)
                val string = QuoteMapper.reorderDigitsFirst("min1")
                // Only channels containing the mapped "min1" string move the header price, and the
                // change is still measured against the opening bean's open, not the message's.
                if (bean.ch.contains(string)) {
                    updatePriceUI(bean.close, mCoinBean?.open ?: 0f)
                }
            }

            override fun onClosed(reason: String) {
            }

            override fun onError(t: Throwable) {
            }

        })
    }


    override fun collectSuccess(collect: Int) {
        setCollect(collect)
        // The whole bean, with its new status, is posted so CoinBean subscribers see the change.
        mCoinBean?.status = collect
        EventBus.getDefault().post(mCoinBean)
    }

    override fun kLineSuccess(list: List<KLineEntity>?) {
        Logger.d("MainActivity", "成功获取 K 线数据: ")
    }

    override fun onChartSelected(chart: String) {
        settingChart.text = chart
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.setting_kline -> {
                KlineSelectDialog(this, settingKline)
            }

            R.id.setting_chart -> {
                ChartSelectDialog(this, settingChart)
            }

            R.id.iv_collect -> {
                if (AppUtils.isLoggedOut()) {
                    AppUtils.navigateTo("/login/LogInActivity")
                    return
                }
                // Sends 1 when currently favorited and 0 otherwise; the result returns through
                // collectSuccess, where 0 again means favorited.
                mPresenter.collect(mCoinBean?.id!!, if (isCollect == true) 1 else 0)
            }
        }

    }

    override fun onCoinSelected(coin: String) {
        Logger.d("WebSocket", "onCoinSelected")
        // If the socket is not open yet, onOpened repeats this subscription from mSelectedType.
        mSelectedType = coin
        KLineSocket.subscribe(mCoinType.toString(), coin)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The socket is closed when the screen is destroyed, after the base class has run its own
        // teardown.
        KLineSocket.disconnect()
    }

    override fun onError() {}

    override fun setStatusBar() {
        StatusBarStyle.setStatusBarDarkFont(this, false)
    }

    override fun onKlineSelected(kline: String) {
        // Any other value leaves the label unchanged.
        if (kline == "KLine") {
            settingKline.text = getString(R.string.string_kline)
        } else if (kline == "time") {
            settingKline.text = getString(R.string.string_kline_chart)
        }
    }

}
