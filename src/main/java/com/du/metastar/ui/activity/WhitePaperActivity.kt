/*
 * Shows a fixed sequence of remotely hosted page images in a RecyclerView. initView attaches the
 * adapter and initData fills it with eighteen URLs. initView must run first, because otherwise the
 * null-safe call in initData silently drops the list.
 */
package com.du.metastar.ui.activity

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.R
import com.du.metastar.adapter.WhitePaperAdapter
import com.du.metastar.common.base.BaseActivity
import com.du.metastar.common.manager.StatusBarStyle
import kotlin.LazyThreadSafetyMode

@Route(path = "/app/WhitePaperActivity")
class WhitePaperActivity : BaseActivity() {

    private var mWhitePaperAdapter: WhitePaperAdapter? = null

    /**
     * The view is looked up on first access, after the layout has been set; NONE skips locking, so
     * it relies on access from a single thread.
     */
    private val rv_white_paper by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<RecyclerView>(R.id.rv_white_paper)
    }
    override fun getLayoutRes(): Int {
        return R.layout.activity_white_paper
    }

    override fun initTitle(): String {
        return getString(R.string.string_mining_white_paper)
    }

    override fun setStatusBar() {
        StatusBarStyle.setStatusBarDarkFont(this, false)
    }

    override fun initView() {
        mWhitePaperAdapter = WhitePaperAdapter()
        rv_white_paper.adapter = mWhitePaperAdapter

    }

    private fun initAdapter() {

    }

    override fun initData() {
        val list = ArrayList<String>(18)
        // The inclusive range yields page1 through page18, which matches the list's initial
        // capacity of 18.
        for (index in 1..18) {
            list.add("https://cdn.whitepaper.example/app/page$index.jpg")
        }
        mWhitePaperAdapter?.setNewData(list.toMutableList())
    }

    override fun initListen() {

    }

    override fun onDestroy() {
        super.onDestroy()

    }

}
