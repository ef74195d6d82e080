/*
 * Shows a paged list of notices. The presenter fetches a page and reports back through
 * loadDataList, which replaces the adapter data for the first page and appends any later page.
 * Pull-to-refresh resets mCurrentPage to 1 and reloads. Reaching the end of the list triggers the
 * adapter's load-more, which asks for the next page unless the last response was marked as the
 * last page. mCurrentPage and mIsLastPage are the state shared by these paths.
 */
package com.du.metastar.ui.activity

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.R
import com.du.metastar.adapter.PlacardListAdapter
import com.du.metastar.common.bean.CommonPageInfo
import com.du.metastar.common.bean.PlacardViewBean
import com.du.metastar.common.manager.StatusBarStyle
import com.du.metastar.common.mvp.BaseMvpActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader

import widget.EmptyViewBinder
import app.content.PlacardPresenter

import contract.PlacardView

import kotlin.LazyThreadSafetyMode

/**
 * desc:公告页面
 */
@Route(path = "/app/PlacardListActivity")
class PlacardListActivity : BaseMvpActivity<PlacardPresenter>(), PlacardView {
    override fun getLayoutRes(): Int {
        return R.layout.activity_placard_list
    }

    override fun initTitle(): String {
        return getString(R.string.string_mining_notice)
    }

    override fun initView() {
        initAdapter()
    }

    override fun createPresenter(): PlacardPresenter {
        return PlacardPresenter()
    }

    /**
     * This is the page number sent with each request. It starts at 1, refresh sets it back to 1,
     * and each load-more increments it before requesting.
     */
    private var mCurrentPage: Int = 1
    /**
     * Overwritten by every response's isLastPage flag and read by the load-more listener to stop
     * paging.
     */
    private var mIsLastPage = false
    private var mAdapter: PlacardListAdapter = PlacardListAdapter()
    private val rvPlacardList by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rvPlacardList) }
    private val refresh by lazy(LazyThreadSafetyMode.NONE) { findViewById<SmartRefreshLayout>(R.id.refresh) }
    private val tv_no_data by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tv_no_data) }
    override fun initListen() {
        setRefresh()
    }

    override fun initData() {
        mPresenter.loadPlacardList(mCurrentPage)
    }

    override fun setStatusBar() {
        StatusBarStyle.setStatusBarDarkFont(this, false)
    }

    private fun setRefresh() {
        refresh.run {
            setEnableRefresh(true)
            // The refresh layout's own load-more stays off because paging is driven by the
            // adapter's load-more module instead.
            setEnableLoadMore(false)
            setRefreshHeader(ClassicsHeader(this@PlacardListActivity))
            setOnRefreshListener {
                mCurrentPage = 1
                mPresenter.loadPlacardList(mCurrentPage)
            }
        }
    }

    override fun initAdapter() {
        rvPlacardList.adapter = mAdapter
        mAdapter.loadMoreModule?.isEnableLoadMore = true
        mAdapter.loadMoreModule?.setOnLoadMoreListener {
            // For example, once page 3 comes back with isLastPage true, the next scroll to the end
            // calls loadMoreEnd and never requests page 4.
            if (mIsLastPage) mAdapter.loadMoreModule?.loadMoreEnd() else {
                mCurrentPage++
                mPresenter.loadPlacardList(mCurrentPage)
            }
        }
    }

    override fun loadDataList(result: CommonPageInfo<PlacardViewBean>?) {
        // Both loading indicators are closed before the null checks, so a null result or a null
        // pageInfo still ends a pending refresh or load-more.
        mAdapter.loadMoreModule?.loadMoreComplete()
        refresh.finishRefresh()
        result?.pageInfo?.let {
            mIsLastPage = it.isLastPage
            if (it.isFirstPage) {
                // The empty-state view is decided only from a first page; appended pages never
                // change it.
                EmptyViewBinder.bind(rvPlacardList, tv_no_data, it.list)
                mAdapter.setNewData(it.list)
            } else mAdapter.addData(it.list)
        }
    }
}
