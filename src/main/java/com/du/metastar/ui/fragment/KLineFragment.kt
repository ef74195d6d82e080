/*
 * Shows a candlestick chart for one coin and period, loading history through the presenter and
 * merging in live ticks from a shared view model. initView reads the CoinBean argument, registers
 * for EventBus chart switches and starts observing ticks. initData then resets the bar list,
 * applies the saved main and sub indicators and requests history. datas and the adapter hold the
 * same bars in the same order, and each change to datas is followed by DataHelper.calculate before
 * the adapter is touched; ticks that arrive before history wait in datas and are merged in
 * kLineSuccess.
 */
package com.du.metastar.ui.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.content.KLinePresenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.appheader.zhxf.klinechart.DataHelper
import com.appheader.zhxf.klinechart.KLineChartAdapter
import com.appheader.zhxf.klinechart.KLineChartView
import com.appheader.zhxf.klinechart.KLineEntity
import com.appheader.zhxf.klinechart.draw.Status
import com.appheader.zhxf.klinechart.formatter.DateFormatter
import com.du.metastar.R
import com.du.metastar.common.beans.CoinBean
import com.du.metastar.common.mvp.BaseMvpFragment
import com.du.metastar.common.utils.PreferenceUtils
import com.du.metastar.viewmodel.KLinetViewModel
import event.ChartEvent
import contract.KLineView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Route(path = "/app/KLineFragment")
class KLineFragment : BaseMvpFragment<KLinePresenter>(), KLineView {

    companion object {
        /**
         * The coin goes into the arguments, but the listener is only kept in a field, so a
         * fragment made any other way, including through its route, has a null listener and its
         * callbacks are skipped.
         */
        fun newInstance(coinBean: CoinBean, listener: ChartListener): KLineFragment {
            val fragment = KLineFragment()

            val args = Bundle()
            args.putSerializable("kline_chart_type", coinBean)
            fragment.arguments = args
            fragment.listener = listener

            return fragment
        }
    }

    private val adapter: KLineChartAdapter by lazy { KLineChartAdapter() }
    /**
     * Looks the view up on every access, and requireView throws outside the view's lifetime, so
     * this is usable only between view creation and onDestroyView.
     */
    private val kLineChartView: KLineChartView
        get() = requireView().findViewById<KLineChartView>(R.id.kLineChartView)
    /**
     * Starts at -1 so the first switchSubIndex always hides the selection.
     */
    private var selectedSubIndex = -1
    private lateinit var datas: MutableList<KLineEntity>
    private var mCoinBean : CoinBean?=null
    private var mCoinType : String? =null
    private var listener: ChartListener? = null
    private lateinit var kLinetViewModel: KLinetViewModel

    private fun initChart() {
        kLineChartView.run {
            adapter = this@KLineFragment.adapter

            //日期格式化，定制化
            dateTimeFormatter = DateFormatter()

            //网格
            gridRows = 4

            gridColumns = 5

            // The loading state stays until kLineSuccess calls refreshComplete.
            justShowLoading()


            // Defaults are KDJ and ma; this class writes only MACD, KDJ, RSI or WR under
            // chartType, while klineMainType can also hold NONE after the time mode.
            val chartType = PreferenceUtils.getStringOrDefault(PreferenceUtils.chartType,"KDJ")
            val klineMainType = PreferenceUtils.getStringOrDefault(PreferenceUtils.klineMainType,"ma")
            switchMainIndex(klineMainType)
            switchChildrenChart(chartType)

        }
    }

    //切换子图状态
   private fun switchChildrenChart(chartType: String){
        // Sub-chart names map to child indices 0 to 3, are saved at once and reported to the
        // listener; ma and boll change only the main overlay, KLine and time also report the mode,
        // and any other string does nothing.
        when (chartType) {
            "MACD" -> {
                switchSubIndex(0)
                PreferenceUtils.putStringNow(PreferenceUtils.chartType, "MACD")
                listener?.onChartSelected("MACD")
            }
            "KDJ" -> {
                switchSubIndex(1)
                PreferenceUtils.putStringNow(PreferenceUtils.chartType, "KDJ")
                listener?.onChartSelected("KDJ")
            }
            "RSI" -> {
                switchSubIndex(2)
                PreferenceUtils.putStringNow(PreferenceUtils.chartType, "RSI")
                listener?.onChartSelected("RSI")
            }
            "WR" -> {
                switchSubIndex(3)
                PreferenceUtils.putStringNow(PreferenceUtils.chartType, "WR")
                listener?.onChartSelected("WR")
            }
            "ma" -> {
                switchMainIndex("ma")

            }
            "boll" -> {
                switchMainIndex("boll")
            }
            "KLine" -> {
                switchMainIndex("ma")
                listener?.onKlineSelected("KLine")
            }
            "time" -> {
                switchMainIndex("NONE")
                listener?.onKlineSelected("time")
            }
        }
    }


    //切換主圖狀態
    private fun switchMainIndex(
        mainType: String
    ) {
        kLineChartView.hideSelectData()

        // Only NONE draws the main area as a line, which the time mode uses; an unknown type
        // leaves the drawing as it was but is still saved.
        when (mainType) {
            "ma" -> {
                kLineChartView.setMainDrawLine(false)
                kLineChartView.changeMainDrawType(Status.MA)

            }
            "boll" -> {
                kLineChartView.setMainDrawLine(false)

                kLineChartView.changeMainDrawType(Status.BOLL)
            }
            "NONE" -> {
                kLineChartView.setMainDrawLine(true)
                kLineChartView.changeMainDrawType(Status.NONE)
            }
        }
        PreferenceUtils.putString(PreferenceUtils.klineMainType, mainType)
    }

    //切換子圖狀態
    private fun switchSubIndex(index: Int) {
        // The selection is hidden only on a real change, but setChildDraw runs every time, so a
        // repeated index still redraws.
        if (selectedSubIndex != index) {
            kLineChartView.hideSelectData()
            selectedSubIndex = index
        }

        kLineChartView.setChildDraw(selectedSubIndex)
    }

     private fun updateData(coinBean: CoinBean) {

        val data = KLineEntity()
        data.Date = convertTimestampToBeijingTime(coinBean.time)
        data.Open = coinBean.open
        data.Close = coinBean.close
        data.High = coinBean.high
        data.Low = coinBean.low
        data.Volume = coinBean.amount

        // For example type min1 and code btc_usdt give "min1@btc"; ticks for other pairs or
        // periods that passed the observer's looser contains check stop here.
        val mCoinTypeStr = "${mCoinBean?.type}@$mCoinType"

        if (coinBean.sub == mCoinTypeStr) {
            // If the fragment has no activity the tick is dropped.
            activity?.runOnUiThread {

                // Bars with the same label are one bar, so a min1 tick in the same minute replaces
                // the last bar; datas and the adapter change at the same index to stay in step.
                if(adapter.count > 0 && adapter.getItem(adapter.count-1).Date == data.Date){
                    datas[datas.lastIndex] = data
                    DataHelper.calculate(datas)
                    adapter.changeItem(adapter.count - 1, data)
                }else {
                    datas.add(data)
                    DataHelper.calculate(datas)
                    adapter.addFooterData(listOf(data))
                }
                kLineChartView.setRealTimePrice(data.Close)
                kLineChartView.notifyChanged()
            }
        }
    }
    /**
     * Formats whole seconds as a bar label in Asia/Shanghai time (UTC+8), in the form
     * QuoteMapper.toChartPoints gives the history of the same period, so a tick of the last bar
     * matches its label: "HH:mm" for min1, the date for day/week/month, else "MM-dd HH:mm".
     */
    fun convertTimestampToBeijingTime(timestamp: Long): String {
        // A null type falls to the month-day-and-time pattern; a new formatter is built on each
        // call because the pattern depends on the period.
        val pattern = when (mCoinBean?.type) {
            "min1" -> "HH:mm"
            "day", "week", "month" -> "yyyy-MM-dd"
            else -> "MM-dd HH:mm"
        }
        val sdf: DateFormat = SimpleDateFormat(pattern, Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
        val millis = timestamp * 1000 // Convert seconds to milliseconds
        val date = Date(millis)
        return sdf.format(date)
    }
    override fun initData() {
        datas = mutableListOf()
        initChart()
       // Needs mCoinBean from initView, and a missing argument or id throws here; until
       // kLineSuccess, the empty datas collects incoming ticks.
       mPresenter.loadKLine(mCoinBean?.id!!,mCoinBean?.type.toString())
    }


    override fun initListen() {
    }

    override fun initView() {

        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this)

        val map = arguments?.getSerializable("kline_chart_type") as CoinBean?
        mCoinBean = map
        // Keeps the part of code before the first underscore, so btc_usdt gives btc; a code
        // without an underscore is used whole.
        mCoinType = map?.code?.split("_")?.get(0)



        // Activity-scoped, so ticks are shared with the activity's other fragments; observing with
        // viewLifecycleOwner stops delivery once the view is destroyed.
        kLinetViewModel = ViewModelProvider(requireActivity())[KLinetViewModel::class.java]
        kLinetViewModel.kLineAction.observe(viewLifecycleOwner, Observer {
            if (it.sub.contains(mCoinBean?.type.toString())) {
                updateData(it)
            }
        })
    }


    override fun kLineSuccess(data: List<KLineEntity>?) {
        // This replaces the list that later ticks append to. Ticks that came before it follow the
        // history, each replacing the history bar of its label. The data must be a non-null
        // MutableList, or the cast throws.
        datas = (data as MutableList<KLineEntity>).apply { removeAll { bar -> datas.any { it.Date == bar.Date } }; addAll(datas) }
        DataHelper.calculate(datas)
        // Example: history 10:00, 10:01, 10:02 and earlier ticks 10:02', 10:03 give 10:00, 10:01,
        // 10:02', 10:03; the adapter already shows the two ticks, so its two rows become 10:00 and
        // 10:01 and the last two bars are added as footer.
        for (i in 0 until adapter.count) adapter.changeItem(i, datas[i])
        adapter.addFooterData(datas.drop(adapter.count))
        kLineChartView.refreshComplete()
        datas.lastOrNull()?.let { kLineChartView.setRealTimePrice(it.Close) }
        kLineChartView.notifyChanged()
        // Reports the period type once history is on screen.
        listener?.onCoinSelected(mCoinBean?.type.toString())
    }

    override fun onError() {
    }

    override fun collectSuccess(type: Int) {
    }

    override fun getLayoutRes(): Int = R.layout.fragment_kline
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)

    }

    override fun createPresenter(): KLinePresenter {
       return KLinePresenter()
    }

    /**
     * Delivered on the main thread while registered, from initView to onDestroyView; the event
     * type goes through the same mapping as the saved preferences.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchChart(chartEvent: ChartEvent) {

        val type = chartEvent.type

        switchChildrenChart(type)

      }


    /**
     * Callbacks to the fragment's creator: onChartSelected gets a sub-chart name, onKlineSelected
     * gets KLine or time, and onCoinSelected gets the period type after history loads.
     */
    interface ChartListener {
        fun onChartSelected(chart : String)
        fun onCoinSelected(coin: String)
        fun onKlineSelected(chart: String)
    }
}
