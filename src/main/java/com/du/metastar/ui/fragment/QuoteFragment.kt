/*
 * Hosts a two-tab quote screen that swaps child fragments inside one frame, hiding the current
 * child and then either adding or showing the selected one. initData builds the child list and the
 * tabs, and wires tab selection to switchFragment. initView observes an activity-scoped view model
 * for a coin list, which the search click handler copies into a bundle for navigation.
 * Hidden-state changes on this fragment are passed on to every child fragment.
 */
package com.du.metastar.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.util.AppUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.R
import com.du.metastar.common.base.BaseFragment
import com.du.metastar.common.beans.CoinBean
import com.du.metastar.common.utils.DrawableHelper
import com.du.metastar.viewmodel.QuoteViewModel
import com.google.android.material.tabs.TabLayout
import logging.Logger

/**
 * 行情tab
 */
@Route(path = "/app/QuoteFragment")
class QuoteFragment : BaseFragment() {

    /**
     * Index equals tab position: 0 is the optional list and 1 is the coins list.
     */
    private val fragments = arrayListOf<Fragment>()

    private lateinit var quoteViewModel: QuoteViewModel

    /**
     * requireView() throws if these are read before the view exists or after it is
     * destroyed.
     */
    private val tv_quote_search: TextView get() = requireView().findViewById<TextView>(R.id.tv_quote_search)

    private val tab_quote: TabLayout get() = requireView().findViewById<TabLayout>(R.id.tab_quote)

    private val fl_quote: View get() = requireView().findViewById<View>(R.id.fl_quote)

    private var lastFragment: Fragment? = null

    private var mCoinList: List<CoinBean>? = null

    private fun switchFragment(index: Int) {
        val transaction = childFragmentManager.beginTransaction()

        val targetFragment: Fragment = fragments[index]
        // Reselecting the current fragment skips the transaction entirely.
        if (targetFragment != lastFragment) {
            if (null != lastFragment) {
                transaction.hide(lastFragment!!)
            }

            // The first switch to a child adds it, and later switches only show it, so its
            // instance and state stay alive.
            if (!targetFragment.isAdded) {
                transaction.add(R.id.fl_quote, targetFragment)
            } else {
                transaction.show(targetFragment)
            }
            // Lets the switch commit even after the host's state is saved, at the cost of that
            // change possibly being lost on restore.
            transaction.commitAllowingStateLoss()
            lastFragment = targetFragment
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_quote
    }

    override fun initData() {
        fragments += QuoteOptionalFragment.newInstance(0)
        fragments += QuoteCoinsFragment.newInstance(1)

        listOf(
            getString(R.string.string_quote_optional),
            getString(R.string.string_quote)
        )
            .forEach {
                tab_quote.addTab(tab_quote.newTab().setText(it))
            }

        tab_quote.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val position = tab?.position ?: 0
                switchFragment(position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // Selecting position 1 through the listener makes the coins fragment the first one shown.
        tab_quote.selectTab(tab_quote.getTabAt(1))
    }

    override fun initView() {
        tv_quote_search.background =
                DrawableHelper.createGradientDrawable(
                    solidColor = R.color.color_30251C,
                    cornerRadius = R.dimen.qb_px_90
                )

        // The activity scope means fragments of the same activity share this view model instance.
        val viewModelProvider = ViewModelProvider(requireActivity())
        quoteViewModel = viewModelProvider.get(QuoteViewModel::class.java)

        quoteViewModel.quoteAction.observe(viewLifecycleOwner, Observer {
            // A null emission becomes an empty list.
            mCoinList = it ?: arrayListOf()
        })
    }

    override fun initListen() {
        tv_quote_search.setOnClickListener {
            val bundle = Bundle()
            // Copied into an ArrayList because putSerializable needs a Serializable value.
            bundle.putSerializable("search", ArrayList(mCoinList ?: arrayListOf()))
            AppUtils.navigateTo("/app/SearchActivity", bundle)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.log("QuoteFragment", "onHiddenChanged: ${hidden}")

        // Calls each child's callback directly, including the one switchFragment hid, which
        // notifies it without changing its visibility.
        childFragmentManager.fragments.forEach {
            it.onHiddenChanged(hidden)
        }
    }

}
