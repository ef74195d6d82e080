/*
 * Drives a paged list screen. Pull-to-refresh resets to page 1, the adapter's load-more module
 * asks for the next page, and the subclass fetches each page in requestData. The subclass then
 * reports results through loadDataList, which replaces or appends adapter data and records whether
 * the last page was reached, or through requestError.
 */
package com.du.metastar.common.base

import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.du.metastar.common.R
import com.du.metastar.common.bean.CommonPageInfo
import com.du.metastar.common.manager.StatusBarStyle
import com.du.metastar.common.widget.NoDataView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader

abstract class BaseListActivity<T> : BaseActivity() {

    /**
     * Lazy, so getAdapter runs on first use in initAdapter, which is called from onCreate after
     * the subclass is constructed.
     */
    private val mAdapter: BaseQuickAdapter<T, BaseViewHolder> by lazy {
        getAdapter()
    }

    /**
     * Page number of the latest request, starting at 1; refresh resets it and load-more
     * pre-increments it.
     */
    private var mCurrentPage = 1

    private var mIsLastPage = false


    override fun initView() {
        setRefresh()
        initAdapter()
    }

    private fun initAdapter() {
        val  noDataView = NoDataView(this)
        noDataView.setContent(getString(R.string.no_data))
        noDataView.setContentColor(AppUtils.getTextColorRes())
        noDataView.setNoDataViewBackground(AppUtils.getCardColorRes())
        mAdapter.setEmptyView(noDataView)
        getRecyclerView()?.adapter = mAdapter
        // After page 1 has loaded, reaching the end calls requestData(2); once the server marks
        // the last page, loadMoreEnd is shown instead.
        mAdapter.loadMoreModule?.setOnLoadMoreListener {
            if (mIsLastPage) {
                mAdapter.loadMoreModule?.loadMoreEnd()
            } else {
                requestData(++mCurrentPage)
            }
        }
        mAdapter.setOnItemClickListener { _, _, i ->

            itemClick(mAdapter.data.getOrNull(i))
        }
        mAdapter.setOnItemLongClickListener{ _, view, i ->

           itemLongClick(mAdapter.data.getOrNull(i))
            // Returning true consumes the long press.
            true

        }
    }

    override fun initData() {
        requestData(mCurrentPage)
    }
    private fun setRefresh() {
        getRefresh()?.apply {
            setEnableRefresh(true)
            // The layout's own load-more stays off because the adapter's load-more module does the
            // paging.
            setEnableLoadMore(false)
            setRefreshHeader(ClassicsHeader(this@BaseListActivity))
            setOnRefreshListener {
                mCurrentPage = 1
                requestData(mCurrentPage)
            }
        }
    }
    fun loadDataList(bean: CommonPageInfo<T>?) {
        // Both loading indicators are finished first, even when bean or its pageInfo is null and
        // no data changes.
        getRefresh()?.finishRefresh(true)
        mAdapter.loadMoreModule?.loadMoreComplete()

        bean?.pageInfo?.let {
            mIsLastPage = it.isLastPage
            val list = bean.pageInfo.list
            // A first page replaces the data, and an empty list is set as null so the empty view
            // appears; later pages are appended.
            if (bean.pageInfo?.isFirstPage == true) {
                if (list.isNullOrEmpty()) {
                    mAdapter.setNewData(null)
                } else {
                    mAdapter.setNewData(list)
                }
            } else {
                mAdapter.addData(list)
            }
        }
    }

    fun requestError() {
        getRefresh()?.finishRefresh(false)
        // A failure clears the list, which leaves the NoDataView empty view showing.
        mAdapter.setNewData(null)
    }

    abstract fun getRecyclerView(): RecyclerView
    abstract fun getRefresh(): SmartRefreshLayout
    abstract fun getAdapter(): BaseQuickAdapter<T, BaseViewHolder>
    abstract fun requestData(page: Int)
    abstract fun itemClick(item: T?)
    abstract fun itemLongClick(item: T?)
    override fun setStatusBar() {
        // Only the two known backgrounds set a status bar style; any other value leaves it as it
        // is.
        when(AppUtils.getSavedBackground()) {
            "background_white"->{
                StatusBarStyle.setLightStatusBar(this)
            }
            "background_black"->{
                StatusBarStyle.setDarkBlueStatusBar(this)
            }
        }

    }
}
