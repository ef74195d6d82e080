/*
 * Filters a coin list passed in by intent, matching names as the user types, and opens the chart
 * screen for a tapped result. initData reads the list from the "search" extra, initView builds the
 * adapter and raises the keyboard, and initListen attaches the item click and text watcher. The
 * item click listener is attached only if mSearchAdapter already exists, so initView must run
 * before initListen. Each text change clears searchList, refills it from mCoinList and hands it to
 * the adapter.
 */
package com.du.metastar.ui.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.R
import com.du.metastar.adapter.SearchAdapter
import com.du.metastar.common.base.BaseActivity
import com.du.metastar.common.beans.CoinBean
import com.du.metastar.common.manager.StatusBarStyle
import com.du.metastar.common.utils.DensityUtils
import com.du.metastar.common.utils.DividerItemDecoration
import app.util.AppUtils.navigateTo
import kotlin.LazyThreadSafetyMode
import logging.Logger

@Route(path = "/app/SearchActivity")
class SearchActivity : BaseActivity() {
    private val ed_search: EditText by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<EditText>(R.id.ed_search)
    }
    private val rv_search: RecyclerView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<RecyclerView>(R.id.rv_search)
    }
    private val tv_search_empty: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_search_empty)
    }

    /**
     * Assigned in initData; filterSuggestions reads it, so a text change before initData would
     * throw for an uninitialized lateinit.
     */
    private lateinit var mCoinList: List<CoinBean>
    private var mSearchAdapter: SearchAdapter? = null
    /**
     * One list instance is reused, cleared and refilled on every query.
     */
    private val searchList: MutableList<CoinBean> = ArrayList()

    /**
     * Matching is a case-insensitive substring test on the name, so query "bt" matches a coin
     * named "BTC". An empty query hides the results and shows tv_search_empty instead.
     */
    private fun filterSuggestions(query: String) {
        searchList.clear()
        if (query.isNotEmpty()) {
            val s: List<CoinBean> = mCoinList.filter { e -> e.name.contains(query, true) }
            searchList.addAll(s)

            Logger.d("filterSuggestions", searchList.size)
            rv_search.visibility = View.VISIBLE
            tv_search_empty.visibility = View.INVISIBLE
            // A query with no matches still keeps the RecyclerView visible and relies on the
            // adapter's empty view rather than tv_search_empty.
            mSearchAdapter?.setNewData(searchList)
            mSearchAdapter?.notifyDataSetChanged()
            mSearchAdapter?.setEmptyView(R.layout.item_search_empty)
        } else {
            mSearchAdapter?.setNewData(null)
            rv_search.visibility = View.INVISIBLE
            tv_search_empty.visibility = View.VISIBLE
        }
    }

    override fun initListen() {
        // With a null adapter this call is skipped and taps do nothing.
        mSearchAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = mSearchAdapter?.getItem(position)
            if (item != null) {
                val bundle = Bundle().apply {
                    // The tapped CoinBean is passed whole as a Serializable under "kline_coin".
                    putSerializable("kline_coin", item)
                }
                navigateTo("/app/KLineActivity", bundle)
            }
        }

        // Returning false leaves the editor action to the default handling; filtering is driven
        // only by the text watcher.
        ed_search.setOnEditorActionListener { v, actionId, event ->
            return@setOnEditorActionListener false
        }

        ed_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                Logger.d("afterTextChanged", s.toString())
                // Filtering runs on every edit, so results follow each keystroke.
                filterSuggestions(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Logger.d("beforeTextChanged", s.toString())
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Logger.d("onTextChanged", s.toString())
            }

        })
    }

    override fun initView() {
        val color = ContextCompat.getColor(this, R.color.color_443529)
        // The divider is half a dp, converted to pixels for this screen's density.
        val decoration = DividerItemDecoration(DensityUtils.dpToPx(this, 0.5F), color)
        rv_search.addItemDecoration(decoration)
        mSearchAdapter = SearchAdapter()
        rv_search.adapter = mSearchAdapter

        ed_search.requestFocus()
        // The keyboard request runs on the UI thread 200 ms after the field takes focus.
        ed_search.postDelayed({
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(ed_search, InputMethodManager.SHOW_IMPLICIT)
        }, 200)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_search
    }

    override fun initData() {
        val search = intent?.getSerializableExtra("search")
        // A missing extra, or one that is not a list, gives an empty list, so every query then
        // finds nothing.
        mCoinList = search as? MutableList<CoinBean> ?: ArrayList()
    }

    override fun initTitle(): String {
        return getString(R.string.string_search_title)
    }

    override fun setStatusBar() {
        StatusBarStyle.setStatusBarDarkFont(this, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
