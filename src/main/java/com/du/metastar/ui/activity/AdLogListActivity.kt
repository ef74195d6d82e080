/*
 * Shows ad log entries for the screen reached with an "ad_type" extra by plugging its layout,
 * adapter, list view and refresh view into BaseListActivity. For each data request it parses a
 * fixed empty page from JSON with Gson, replaces that page's list with a new empty ArrayList, and
 * passes the result to loadDataList. Item clicks, long clicks and extra listeners are left empty.
 */
package com.du.metastar.ui.activity

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.du.metastar.R
import com.du.metastar.adapter.AdLogListAdapter
import com.du.metastar.common.base.BaseListActivity
import com.du.metastar.common.bean.AdSwitchConfig
import com.du.metastar.common.bean.CommonPageInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlin.LazyThreadSafetyMode

@Route(path = "/app/AdLogListActivity")
class AdLogListActivity : BaseListActivity<AdSwitchConfig>() {

    /**
     * Both views are looked up on first access through getRefresh and getRecyclerView, after the
     * base class has set the layout from getLayoutRes.
     */
    private val refreshLayout by lazy(LazyThreadSafetyMode.NONE) { findViewById<SmartRefreshLayout>(R.id.refresh) }
    private val adLogRecyclerView by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.recyclerView) }

    override fun itemClick(item: AdSwitchConfig?) {
    }

    override fun itemLongClick(item: AdSwitchConfig?) {
    }

    /**
     * Returns a new adapter instance on every call.
     */
    override fun getAdapter(): BaseQuickAdapter<AdSwitchConfig, BaseViewHolder> = AdLogListAdapter()

    override fun getLayoutRes() = R.layout.activity_ad_log_list

    override fun initListen() {

    }

    override fun initTitle() = "广告列表"

    override fun getRecyclerView() = adLogRecyclerView

    override fun getRefresh() = refreshLayout

    // 使用本地的空分页数据
    override fun requestData(mCurrentPage: Int) {
        // Read from the extra set by AdLogActivity, for example "banner".
        val adType = intent.getStringExtra("ad_type")
        val adSwitchConfigs = arrayListOf<AdSwitchConfig>()
        val json = getJson()
        // An anonymous TypeToken subclass keeps the full generic type; a plain class literal would
        // lose the AdSwitchConfig parameter to erasure.
        val typeToken = object : TypeToken<CommonPageInfo<AdSwitchConfig>>() {}.type
        val fromJson = Gson().fromJson<CommonPageInfo<AdSwitchConfig>>(json, typeToken)
        // Replaces whatever list Gson produced with a fresh, mutable ArrayList that has no
        // entries.
        fromJson.pageInfo.list = adSwitchConfigs
        loadDataList(fromJson)
    }


    /**
     * A single page, page 1 with a page size of 10, having a total of 0, no next page, and
     * isFirstPage and isLastPage both set to true.
     */
    private fun getJson() = "{\n" +
            "        \"pageInfo\":{\n" +
            "            \"pageNum\":1,\n" +
            "            \"pageSize\":10,\n" +
            "            \"size\":0,\n" +
            "            \"startRow\":0,\n" +
            "            \"endRow\":0,\n" +
            "            \"total\":0,\n" +
            "            \"pages\":0,\n" +
            "            \"list\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"prePage\":0,\n" +
            "            \"nextPage\":0,\n" +
            "            \"isFirstPage\":true,\n" +
            "            \"isLastPage\":true,\n" +
            "            \"hasPreviousPage\":false,\n" +
            "            \"hasNextPage\":false,\n" +
            "            \"navigatePages\":8,\n" +
            "            \"navigatepageNums\":[\n" +
            "\n" +
            "            ],\n" +
            "            \"navigateFirstPage\":0,\n" +
            "            \"navigateLastPage\":0,\n" +
            "            \"firstPage\":0,\n" +
            "            \"lastPage\":0\n" +
            "        }\n" +
            "    }"


}
