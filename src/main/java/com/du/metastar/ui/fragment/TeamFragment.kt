/*
 * Hosts a two-page team screen: a ViewPager2 of TeamChildFragment pages with tabs titled from
 * tabTitles, plus a recruiting link that sends logged-out users to login and others to a web page.
 * Selecting a page, or showing this fragment again, records or reuses currentFragment and tells
 * the matching child, if it implements ChildVisibilityListener, that it is visible.
 */
package com.du.metastar.ui.fragment

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.R
import com.du.metastar.common.base.BaseFragment
import com.du.metastar.common.manager.UrlConfig
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.util.AppUtils
import kotlin.LazyThreadSafetyMode

@Route(path = "/app/TeamFragment")
class TeamFragment : BaseFragment() {

    /**
     * Each view is looked up once, on first access; requireView throws if that happens before the
     * view exists, and NONE means no locking, so use these only on the main thread.
     */
    private val tv_recruiting: TextView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.tv_recruiting) }
    private val tab_team: TabLayout by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.tab_team) }
    private val vp_team: ViewPager2 by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.vp_team) }

    private val tabTitles = listOf(R.string.string_team_level_one, R.string.string_team_level_two)

    /**
     * Last page selected in the pager, replayed when the fragment is shown again.
     */
    private var currentFragment = 0

    override fun getLayoutRes(): Int = R.layout.fragment_team

    override fun initData() {
    }

    override fun initListen() {
        tv_recruiting.setOnClickListener {
            if (AppUtils.isLoggedOut()) {
                goLoginActivity(101)
            } else {
                UrlConfig.openWebView("recruit")
            }
        }
        vp_team.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentFragment = position
                notifyChildFragmentVisibility(position)
            }
        })
    }

    override fun initView() {
        vp_team.adapter = object : FragmentStateAdapter(this) {
            // Page n gets TeamChildFragment.newInstance(n + 1), so position 1 makes level 2;
            // adding a title to tabTitles without a branch here makes the pager reach the throw.
            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> TeamChildFragment.newInstance(1)
                1 -> TeamChildFragment.newInstance(2)
                else -> throw IllegalArgumentException("Invalid position")
            }

            override fun getItemCount() = tabTitles.size
        }

        TabLayoutMediator(tab_team, vp_team) { tab, position ->
            tab.text = getString(tabTitles[position])
        }.attach()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            notifyChildFragmentVisibility(currentFragment)
        }
    }

    /**
     * Compares each child fragment's index in the manager's list with the page position, so it
     * relies on children being listed in page order; only onVisible is sent, and other children
     * get nothing.
     */
    private fun notifyChildFragmentVisibility(visiblePosition: Int) {
        childFragmentManager.fragments.forEachIndexed { position, fragment ->
            if (fragment is ChildVisibilityListener) {
                if (position == visiblePosition) {
                    fragment.onVisible()
                }
            }
        }
    }
}
