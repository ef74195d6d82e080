/*
 * Shows one level of a paged team list, chosen by the "team_level" argument, with pull-to-refresh
 * and load-more. initData or a later visibility change either shows a login prompt or requests
 * page 1 through the presenter. The TeamView callbacks loadATeamListSuccess and loadATeamNum apply
 * results to the views, and a page counter shared with the load-more listener tells them whether
 * to replace or append. A LoginEvent with code 102, matching the code passed by the login button,
 * triggers a fresh reload.
 */
package com.du.metastar.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.R
import com.du.metastar.adapter.TeamAdapter
import com.du.metastar.common.beans.TeamBean
import com.du.metastar.common.mvp.BaseMvpFragment
import com.du.metastar.common.utils.ClickFilter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import app.content.TeamPresenter
import contract.TeamView
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.util.AppUtils
import event.LoginEvent

/**
 * 团队列表子页 Fragment（一层/二层）
 */
@Route(path = "/app/TeamChildFragment")
class TeamChildFragment : BaseMvpFragment<TeamPresenter>(), TeamView, ChildVisibilityListener, View.OnClickListener {

    /**
     * Read from arguments in initData; 1 selects the level-one count text in loadATeamNum, any
     * other value the level-two text.
     */
    private var teamLevel: Int = 1
    /**
     * Holds only the most recently received page, since each success callback overwrites it rather
     * than accumulating.
     */
    private var mTeamList: List<TeamBean.InviteRecordList.InviteRecord> = arrayListOf()
    private var mIsLastPage: Boolean = false
    /**
     * One-based page index: refreshData resets it to 1, and the load-more listener increments it
     * before each request.
     */
    private var mCurrentPage = 1
    private lateinit var mTeamAdapter: TeamAdapter

    /**
     * These lookups call requireView, so they must first be touched after the view exists; NONE
     * skips locking, so keep access on the main thread.
     */
    private val tv_team_login by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_team_login) }
    private val refresh by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<SmartRefreshLayout>(R.id.refresh) }
    private val rv_team by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<RecyclerView>(R.id.rv_team) }
    private val tv_team_num by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_team_num) }
    private val layout_team by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<View>(R.id.layout_team) }
    private val layout_team_empty by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<View>(R.id.layout_team_empty) }
    private val tv_team_hint by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tv_team_hint) }

    override fun createPresenter(): TeamPresenter = TeamPresenter()

    override fun getLayoutRes(): Int = R.layout.fragment_team_child

    override fun initData() {
        // Falls back to 1 both when arguments are null and when the key is absent.
        teamLevel = arguments?.getInt("team_level", 1) ?: 1
        if (AppUtils.isLoggedOut()) {
            showEmptyState(true, getString(R.string.string_team_login_hint))
        } else {
            refreshData()
        }
    }

    override fun initView() {}

    override fun initListen() {
        // Needed for onLoginSuccess to receive LoginEvent; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this)

        tv_team_login.setOnClickListener(this)

        refresh.apply {
            setEnableRefresh(true)
            // Pull only refreshes; paging goes through the adapter's load-more module instead.
            setEnableLoadMore(false)
            setRefreshHeader(ClassicsHeader(requireActivity()))
            setOnRefreshListener { refreshData() }
        }

        mTeamAdapter = TeamAdapter().apply {
            loadMoreModule?.isAutoLoadMore = true
            loadMoreModule?.isEnableLoadMore = true
            loadMoreModule?.checkDisableLoadMoreIfNotFullPage()
            loadMoreModule?.setOnLoadMoreListener {
                // Past the last page no request is sent; otherwise page 1 leads to a request for
                // page 2, then 3.
                if (mIsLastPage) {
                    mTeamAdapter.loadMoreModule?.loadMoreEnd()
                } else {
                    mCurrentPage++
                    mPresenter.loadTeam(teamLevel, mCurrentPage)
                }
            }
        }
        rv_team.adapter = mTeamAdapter
    }

    private fun refreshData() {
        mCurrentPage = 1
        mPresenter.loadTeam(teamLevel, mCurrentPage)
    }

    private fun showEmptyState(isEmpty: Boolean, hintText: String? = null) {
        // INVISIBLE keeps both layouts' space reserved, while the login button uses GONE and
        // follows login state alone; a null hint clears the text.
        layout_team.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
        layout_team_empty.visibility = if (isEmpty) View.VISIBLE else View.INVISIBLE
        tv_team_login.visibility = if (AppUtils.isLoggedOut()) View.VISIBLE else View.GONE
        tv_team_hint.text = hintText
    }

    override fun loadATeamListSuccess(bean: TeamBean.InviteRecordList?) {
        bean?.let {
            mIsLastPage = it.isLastPage
            mTeamList = it.list
            // Page 1 is a refresh: it stops the header and replaces the adapter data, or shows the
            // empty hint when that page has no items.
            if (mCurrentPage == 1) {
                refresh.finishRefresh()
                if (mTeamList.isEmpty()) {
                    showEmptyState(true, getString(R.string.string_team_recruit_empty))
                } else {
                    showEmptyState(false)
                    mTeamAdapter.setNewData(mTeamList.toMutableList())
                }
            } else {
                // Later pages append to the existing rows and release the load-more footer.
                showEmptyState(false)
                mTeamAdapter.addData(mTeamList)
                mTeamAdapter.loadMoreModule?.loadMoreComplete()
            }
            // Applies after either branch, so a single-page result also ends load-more.
            if (mIsLastPage) {
                mTeamAdapter.loadMoreModule?.loadMoreEnd()
            }
        }
    }

    override fun loadATeamNum(count: Int?) {
        // A null count is shown as 0.
        tv_team_num.text = java.lang.String.format(
            if (teamLevel == 1) getString(R.string.string_team_level_one_num) else getString(R.string.string_team_level_two_num),
            count ?: 0
        )
    }

    override fun onClick(v: View?) {
        // Clicks rejected by ClickFilter are ignored.
        if (!ClickFilter.isClickAllowed(v)) return
        when (v?.id) {
            // 102 is the code onLoginSuccess waits for.
            R.id.tv_team_login -> goLoginActivity(102)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(loginEvent: LoginEvent) {
        // Events with any other code are ignored.
        if (loginEvent.code == 102) {
            refreshData()
        }
    }

    private var isFirstLoad = true

    override fun onVisible() {
        // The first call is skipped because initData has already loaded or shown the login prompt;
        // later calls reload only when the last received page was empty.
        if (isFirstLoad) {
            isFirstLoad = false
            return
        }
        if (AppUtils.isLoggedOut()) {
            showEmptyState(true, getString(R.string.string_team_login_hint))
        } else if (mTeamList.isEmpty()) {
            refreshData()
        }
    }

    override fun onInvisible() {}

    companion object {
        /**
         * Stores the level in arguments so initData can read it back.
         */
        fun newInstance(teamLevel: Int): TeamChildFragment {
            val fragment = TeamChildFragment()
            val bundle = Bundle().apply {
                putInt("team_level", teamLevel)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
