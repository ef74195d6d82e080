/*
 * Shows a list of quote coins of one type and keeps it live. initData asks the presenter for the
 * list, and loadQuoteSuccess replaces mCoinList, hands it to the activity-scoped view model and
 * the adapter, and connects the quote socket if it is not already connected. Updates arrive in two
 * ways: socket messages are matched by code and copied in field by field, and EventBus CoinBean
 * events are matched by id and replace the whole item. Pull-to-refresh and becoming visible both
 * reload the list while it is empty, and otherwise reconnect the socket only if it is down.
 */
package com.du.metastar.ui.fragment

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.du.metastar.R
import com.du.metastar.adapter.QuoteAdapter
import com.du.metastar.common.beans.CoinBean
import com.du.metastar.common.beans.QuoteListBean
import com.du.metastar.common.mvp.BaseMvpFragment
import com.du.metastar.common.utils.ClickFilter
import com.du.metastar.common.utils.DensityUtils
import com.du.metastar.common.utils.DividerItemDecoration
import com.du.metastar.common.utils.PreferenceUtils
import com.du.metastar.viewmodel.QuoteViewModel
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import app.content.QuotePresenter
import contract.QuoteView
import app.socket.QuoteSocket
import app.util.AppUtils
import market.QuoteMapper
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import logging.Logger
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 行情币种列表页
 */
@Route(path = "/app/QuoteCoinsFragment")
class QuoteCoinsFragment : BaseMvpFragment<QuotePresenter>(),
    QuoteView {

    /**
     * Set to an empty list in initData and replaced on each successful load, so anything that
     * reads it before initData throws.
     */
    private lateinit var mCoinList: MutableList<CoinBean>
    private var mQuoteAdapter: QuoteAdapter? = null
    private lateinit var quoteViewModel: QuoteViewModel
    private val gson = Gson()                          // 复用的 Gson 实例
    /**
     * Taken from the "quote_type" argument and passed to every loadQuoteList call.
     */
    private var quoteType: Int = 1

    /**
     * The views are looked up on each use, so they are those of the current view. requireView()
     * throws if they are used before the view exists.
     */
    private val refresh: SmartRefreshLayout get() = requireView().findViewById(R.id.refresh)
    private val rv_quote: RecyclerView get() = requireView().findViewById(R.id.rv_quote)

    override fun initData() {
        // Arguments must be present, as newInstance ensures, or the !! throws; a bundle without
        // the key gives 1.
        quoteType = arguments?.getInt("quote_type", 1)!!
        mCoinList = mutableListOf()
        // The result comes back through loadQuoteSuccess.
        mPresenter.loadQuoteList(quoteType)
    }

    override fun initListen() {
        QuoteSocket.setListener(object : QuoteSocket.QuoteListener {
            override fun onMessage(message: String) {
                // Each socket message is parsed on the calling thread, and the view model and
                // list updates are posted to the UI thread.
                val bean = gson.fromJson(message, CoinBean::class.java)
                activity?.runOnUiThread {
                    quoteViewModel.onMessageReceived(bean)
                    // Until the list has loaded, a message still reaches the view model but
                    // changes no row.
                    if (mCoinList.isEmpty()) return@runOnUiThread
                    // If the message code matches the item at index 3, its price and volume fields
                    // are copied into that object, so the item keeps its other fields, and only
                    // row 3 is redrawn.
                    val index = mCoinList.indexOfFirst { it.code == bean.code }
                    if (index != -1) {
                        mCoinList[index].apply {
                            ch = bean.ch
                            open = bean.open
                            high = bean.high
                            low = bean.low
                            close = bean.close
                            count = bean.count
                            amount = bean.amount
                        }
                        mQuoteAdapter?.notifyItemChanged(index)
                    } else {
                        Logger.debug("WebSocket", "Coin not found in the list")
                    }
                }
            }

            override fun onOpened() {}
            override fun onError(throwable: Throwable) {}
        })
        refresh.setEnableRefresh(true)
        refresh.setEnableLoadMore(false)
        refresh.setRefreshHeader(ClassicsHeader(requireActivity()))
        // An empty list means nothing has loaded yet, so it is requested again. A filled list only
        // needs the socket back if it has dropped.
        refresh.setOnRefreshListener {
            if (mCoinList.isEmpty()) {
                mPresenter.loadQuoteList(quoteType)
            } else {
                val connected = QuoteSocket.isConnected
                if (!connected) {
                    QuoteSocket.reconnectNow()
                }
            }
            // Called at once, so the header closes without waiting for the reload or the
            // reconnect.
            refresh.finishRefresh()
        }
        // Item 点击事件：跳转 K 线页
        mQuoteAdapter?.setOnItemClickListener { _, _, position ->
            if (ClickFilter.isFastClick()) return@setOnItemClickListener
            // An item that is not a CoinBean becomes null, and the click does nothing.
            val coin = mQuoteAdapter?.getItem(position) as? CoinBean
            coin?.let {
                val bundle = Bundle().apply { putSerializable("kline_coin", it) }
                AppUtils.navigateTo("/app/KLineActivity", bundle)
            }
        }
    }

    override fun initView() {
        // This is paired with EventBus.getDefault().unregister(this) in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // 绑定到 Activity 作用域
        quoteViewModel = ViewModelProvider(requireActivity()).get(QuoteViewModel::class.java)

        val divider = ContextCompat.getColor(requireActivity(), R.color.color_443529)
        val dividerPx = DensityUtils.dpToPx(activity, 0.5f)
        val itemDecoration = DividerItemDecoration(dividerPx, divider)
        rv_quote.addItemDecoration(itemDecoration)
        // Without an animator, the frequent notifyItemChanged calls redraw rows in place instead
        // of cross-fading them.
        rv_quote.itemAnimator = null
        mQuoteAdapter = QuoteAdapter()
        rv_quote.adapter = mQuoteAdapter
    }

    override fun createPresenter(): QuotePresenter {
        return QuotePresenter()
    }

    override fun loadQuoteSuccess(quoteListBean: QuoteListBean?) {
        // A new list replaces the old one, and the view model and the adapter are both handed this
        // instance.
        mCoinList = QuoteMapper.toCoinBeans(quoteListBean).toMutableList()
        quoteViewModel.setCoinsData(mCoinList)
        mQuoteAdapter?.setNewData(mCoinList)
        // 设置空视图占位
        mQuoteAdapter?.setEmptyView(R.layout.item_quote_empty)
        // HTTP 拉到列表后，若尚未连接则连接 WebSocket
        if (!QuoteSocket.isConnected && quoteListBean != null) {
            val wsUrl = quoteListBean.webSocketUrl
            if (wsUrl != null) {
                // The URL is stored before the connection is attempted.
                PreferenceUtils.putStringNow("webSocketUrl", wsUrl)
                QuoteSocket.connect(wsUrl)
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_quote_coins
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.info("easymoney", "onStop")
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this)
        QuoteSocket.disconnect()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.debug("QuoteCoinsFragment", "onHiddenChanged:$hidden")
        if (!hidden) {
            if (mCoinList.isEmpty()) {
                mPresenter.loadQuoteList(quoteType)
            } else {
                val connected = QuoteSocket.isConnected
                if (!connected) {
                    QuoteSocket.reconnectNow()
                }
            }
        }
    }

    // 使用 EventBus 订阅数据并更新到 mCoinList
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(coinBean: CoinBean) {
        // Matched by id, unlike the socket path, which matches by code.
        val idx = mCoinList.indexOfFirst { c -> c.id == coinBean.id }
        if (idx != -1) {
            // 替换对象（也可以选择逐字段更新以保留其它字段）
            mCoinList[idx] = coinBean
            mQuoteAdapter?.notifyItemChanged(idx)
        }
        // Runs even when no item matched, so the view model is refreshed on every event.
        quoteViewModel.setCoinsData(mCoinList)
    }

    companion object {
        /**
         * Stores type under "quote_type", the key that initData reads.
         */
        fun newInstance(type: Int): QuoteCoinsFragment {
            val fragment = QuoteCoinsFragment()
            val bundle = Bundle()
            bundle.putInt("quote_type", type)
            fragment.arguments = bundle
            Logger.debug("newInstance", "新建 Fragment 时的 type: $type") // 调试日志
            return fragment
        }
    }

}
