/*
 * Shows a quote list whose visible panel depends on login state and on whether the list has rows,
 * and keeps those rows current from pushed updates. initData reads the type argument, asks the
 * presenter for the list when logged in, and observes the shared view model. initView creates the
 * adapter that initListen then wires to row clicks and pull-to-refresh. loadQuoteSuccess replaces
 * mCoinList with the loaded list, view-model messages patch fields of a row matched by code, and
 * EventBus CoinBean events replace or insert rows matched by id. refreshList recomputes which of
 * the three layouts is shown.
 */
package com.du.metastar.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.R
import com.du.metastar.adapter.QuoteAdapter
import com.du.metastar.common.beans.CoinBean
import com.du.metastar.common.beans.QuoteListBean
import com.du.metastar.common.mvp.BaseMvpFragment
import com.du.metastar.common.utils.ClickFilter
import com.du.metastar.common.utils.DensityUtils
import com.du.metastar.common.utils.DividerItemDecoration
import com.du.metastar.viewmodel.QuoteViewModel
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader


import app.content.QuotePresenter
import app.socket.QuoteSocket
import app.util.AppUtils

import market.QuoteMapper

import contract.QuoteView

import org.greenrobot.eventbus.ThreadMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import event.LoginEvent

import logging.Logger

@Route(path = "/app/QuoteOptionalFragment")
class QuoteOptionalFragment : BaseMvpFragment<QuotePresenter>(), QuoteView, View.OnClickListener {

    companion object {
        /**
         * Stores the type under "quote_type", the key initData reads back; if the bundle lacks
         * that key, initData falls back to 1.
         */
        fun newInstance(type: Int): QuoteOptionalFragment {
            val fragment = QuoteOptionalFragment()
            val args = Bundle()
            args.putInt("quote_type", type)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var quoteViewModel: QuoteViewModel

    override fun createPresenter(): QuotePresenter {
        return QuotePresenter()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_quote_optional
    }

    /**
     * Type 0 is the only type for which CoinBean events insert unknown coins and remove entries
     * with status 1; other types only replace rows they already hold.
     */
    private var quoteType: Int = 1

    private var mQuoteAdapter: QuoteAdapter? = null
    /**
     * Created empty in initData, so refreshList, the refresh listener and both update paths must
     * run after initData.
     */
    private lateinit var mCoinList: MutableList<CoinBean>
    private val gson = Gson()

    /**
     * Each getter looks the view up again on every access through requireView, so these are usable
     * only while the fragment's view exists.
     */
    private val layout_quote: View
        get() = requireView().findViewById(R.id.layout_quote)
    private val layout_quote_empty: View
        get() = requireView().findViewById(R.id.layout_quote_empty)
    private val layout_quote_un_login: View
        get() = requireView().findViewById(R.id.layout_quote_un_login)

    private val refresh: SmartRefreshLayout
        get() = requireView().findViewById(R.id.refresh)
    private val rv_quote: RecyclerView
        get() = requireView().findViewById(R.id.rv_quote)
    private val tv_quote_login: TextView
        get() = requireView().findViewById(R.id.tv_quote_login)
    private val tv_quote_register: TextView
        get() = requireView().findViewById(R.id.tv_quote_register)


    /**
     * 刷新列表
     */
    private fun refreshList() {
        // Exactly one of the three layouts ends up visible; INVISIBLE rather than GONE keeps the
        // hidden layouts' space in the parent.
        if (AppUtils.isLoggedOut()) {
            layout_quote.visibility = View.INVISIBLE
            layout_quote_empty.visibility = View.INVISIBLE
            layout_quote_un_login.visibility = View.VISIBLE
        } else {
            if (mCoinList.isEmpty()) {
                layout_quote_un_login.visibility = View.INVISIBLE
                layout_quote_empty.visibility = View.VISIBLE
                layout_quote.visibility = View.INVISIBLE
            } else {
                layout_quote.visibility = View.VISIBLE
                layout_quote_empty.visibility = View.INVISIBLE
                layout_quote_un_login.visibility = View.INVISIBLE
                // The socket is restored only when there are rows for its updates to change.
                if (!QuoteSocket.isConnected) {
                    QuoteSocket.reconnectNow()
                }
            }
        }
    }


    /**
     * Copies only the price and volume fields onto the row whose code matches, keeping that row's
     * other fields. Only that one row is redrawn. An empty list returns at once because nothing
     * can match.
     */
    private fun updateCoinList(coinBean: CoinBean) {
        if (mCoinList.size == 0) {
            return
        }
        var index = -1
        for (i in mCoinList.indices) {
            if (mCoinList[i].code == coinBean.code) {
                index = i
                break
            }
        }

        if (index != -1) {
            val updatedCoin = mCoinList[index]
            updatedCoin.ch = coinBean.ch
            updatedCoin.open = coinBean.open
            updatedCoin.high = coinBean.high
            updatedCoin.low = coinBean.low
            updatedCoin.close = coinBean.close
            updatedCoin.count = coinBean.count
            updatedCoin.amount = coinBean.amount
            // If the fragment has no activity, the data still changes but the row is not redrawn
            // until a later notify.
            activity?.runOnUiThread {
                mQuoteAdapter?.notifyItemChanged(index)
            }
        } else {
            Logger.w("updateCoinList", "Coin not found in the list")
        }
    }

    override fun initData() {
        quoteType = arguments?.getInt("quote_type", 1)!!
        mCoinList = ArrayList()
        if (AppUtils.isLoggedOut()) {
            layout_quote.visibility = View.INVISIBLE
            layout_quote_empty.visibility = View.INVISIBLE
            layout_quote_un_login.visibility = View.VISIBLE
        } else {
            // Logged-out users get no request, so mCoinList stays empty until onLoginSuccess or a
            // pull-to-refresh loads it.
            mPresenter.loadQuoteList(quoteType)
        }
        // The view model is scoped to the activity, so messages posted there by other screens
        // reach this fragment. Observing with viewLifecycleOwner stops delivery once this view is
        // destroyed.
        quoteViewModel = ViewModelProvider(requireActivity()).get(QuoteViewModel::class.java)
        quoteViewModel.receivedMessage.observe(viewLifecycleOwner) {
            updateCoinList(it)
        }
    }

    override fun initListen() {
        tv_quote_login.setOnClickListener(this)
        tv_quote_register.setOnClickListener(this)
        // The click listener is attached only if initView has already created the adapter.
        mQuoteAdapter?.setOnItemClickListener { adapter, _, position ->
            if (!ClickFilter.isFastClick()) {
                val bean = mQuoteAdapter?.getItem(position)
                if (bean != null) {
                    val bundle = Bundle().apply {
                        putSerializable("kline_coin", bean)
                    }
                    AppUtils.navigateTo("/app/KLineActivity", bundle)
                }
            }
        }
        refresh.apply {
            setEnableRefresh(true)
            setEnableLoadMore(false)
            setRefreshHeader(ClassicsHeader(requireActivity()))
            // An empty list means no data yet, so it reloads; otherwise only the live feed needs
            // restoring. finishRefresh runs immediately, so the header closes without waiting for
            // the load.
            setOnRefreshListener { refreshLayout ->
                if (mCoinList.isEmpty()) {
                    mPresenter.loadQuoteList(quoteType)
                } else {
                    if (!QuoteSocket.isConnected) {
                        QuoteSocket.reconnectNow()
                    }
                }
                finishRefresh()
            }
        }
    }

    override fun initView() {
        // EventBus throws when the same subscriber registers twice, so the guard covers initView
        // running again for a recreated view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val dividerColor = ContextCompat.getColor(requireActivity(), R.color.color_443529)
        val divider = DividerItemDecoration(DensityUtils.dpToPx(activity, 0.5f), dividerColor)
        rv_quote.addItemDecoration(divider)
        // Without an item animator, frequent notifyItemChanged calls redraw rows without change
        // animations.
        rv_quote.itemAnimator = null
        mQuoteAdapter = QuoteAdapter()
        rv_quote.adapter = mQuoteAdapter
    }


    override fun loadQuoteSuccess(quoteListBean: QuoteListBean?) {
        layout_quote_un_login.visibility = View.INVISIBLE
        // isEmpty is null when the bean or its list is null; that case takes the else branch, so
        // only a non-null empty list shows the empty layout.
        val isEmpty = quoteListBean?.list?.let { it.isEmpty() }
        if (isEmpty == true) {
            layout_quote.visibility = View.INVISIBLE
            layout_quote_empty.visibility = View.VISIBLE
        } else {
            layout_quote_empty.visibility = View.INVISIBLE
            layout_quote.visibility = View.VISIBLE
            // The new list replaces the old one, so later updates match against these entries.
            mCoinList = QuoteMapper.toCoinBeans(quoteListBean).toMutableList()
            mQuoteAdapter?.setNewData(mCoinList)
        }
    }

    override fun onClick(v: View?) {
        if (!ClickFilter.isClickAllowed(v)) {
            return
        }
        when (v?.id) {
            // 103 is the code onLoginSuccess checks before reloading the list.
            R.id.tv_quote_login -> goLoginActivity(103)
            R.id.tv_quote_register -> {
                val bundle = Bundle().apply {
                    putInt("register_source", 103)
                }
                AppUtils.navigateTo("/login/RegisterActivity", bundle)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d("easymoney", "onStop")
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment switched by show/hide keeps its view, so the layouts are recomputed here in
        // case login state or list contents changed while it was hidden.
        if (!hidden) {
            refreshList()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(loginEvent: LoginEvent) {
        if (loginEvent.code == 103) {
            mPresenter.loadQuoteList(quoteType)
        }
    }

    /**
     * Matches by id. With quoteType 0 and the list [A(id 1), B(id 2)], an event with id 2 and
     * status 1 replaces B. The status filter then drops it, leaving [A]. An event with id 3 is
     * inserted at position 0 without filtering. Other types ignore unknown ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(coinBean: CoinBean) {
        var hasBean = false
        var index = -1
        for (i in mCoinList.indices) {
            val coin = mCoinList[i]
            if (coin.id == coinBean.id) {
                index = i
                break
            }
        }
        if (index != -1) {
            mCoinList[index] = coinBean
            hasBean = true
        } else {
            if (quoteType == 0) {
                mCoinList.add(0, coinBean)
                mQuoteAdapter?.setNewData(mCoinList)
            }
        }
        if (hasBean && quoteType == 0) {
            mCoinList.removeAll {
                it.status == 1
            }
            if (mCoinList.size == 0) {
                // When every entry is removed, the adapter is cleared, and refreshList then shows
                // the empty layout.
                mQuoteAdapter?.setNewData(null)
            } else {
                mQuoteAdapter?.setNewData(mCoinList)
            }
        }
        // A full redraw covers the replace case, which for non-zero types reaches the adapter only
        // through this call.
        mQuoteAdapter?.notifyDataSetChanged()
        refreshList()
    }
}
