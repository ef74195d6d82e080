/*
 * Shows the user's asset balances in a list, preferring balances cached in preferences over a
 * network load. initData calls refreshAsset. With a cache, it builds the rows from stored strings;
 * without one, it asks the presenter for the types in assetTypes. The presenter answers through
 * loadUserProperty, which stores each formatted balance and calls refreshAsset again to build the
 * list.
 */
package com.du.metastar.ui.activity

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.R
import com.du.metastar.adapter.AssetsAdapter
import com.du.metastar.common.beans.PropertyListBean
import com.du.metastar.common.manager.StatusBarStyle
import com.du.metastar.common.mvp.BaseMvpActivity
import com.du.metastar.common.utils.PreferenceUtils
import kotlin.LazyThreadSafetyMode
import app.content.AssetPresenter
import contract.PropertyView
import market.BalanceFormatter
import app.util.AppUtils

@Route(path = "/app/MyAssetsActivity")
class MyAssetsActivity : BaseMvpActivity<AssetPresenter>(), PropertyView {

	private val rv_assets by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rv_assets) }

	private var mAssetsAdapter: AssetsAdapter? = null

	/**
	 * Asset types requested from the presenter when no cache exists.
	 */
	private val assetTypes = arrayOf(2011, 2013, 2014)

	private fun initAdapter() {
	}

	override fun createPresenter(): AssetPresenter {
		return AssetPresenter()
	}

	override fun setStatusBar() {
		StatusBarStyle.setStatusBarDarkFont(this,false)
	}

	override fun initListen() {
	}

	override fun getLayoutRes() = R.layout.activity_my_assets

	override fun initTitle(): String = getString(R.string.string_my_assets_title)

	override fun initData() {
		refreshAsset()
	}

	/**
	 * Balance and total-in-balance are both set to the same string.
	 */
	private fun createPropertyBean(balance: String, assetType: Int): PropertyListBean.PropertyBean {
		val propertyBean = PropertyListBean.PropertyBean()
		propertyBean.setBalance(balance)
		propertyBean.setTotalInBalance(balance)
		propertyBean.setAssetType(assetType)
		return propertyBean
	}

	/**
	 * The five rows are, in order: a "0" row of type 1, the same object again, type 2013, type
	 * 2014, and the first object a third time. If preference "2013" holds "12.5", the third row
	 * shows 12.5; a missing key yields "".
	 */
	private fun refreshAsset() {
		if (AppUtils.hasAssetCache()) {
			val asset2013 = PreferenceUtils.getStringOrDefault("2013", "")
			val asset2014 = PreferenceUtils.getStringOrDefault("2014", "")
			val list = mutableListOf<PropertyListBean.PropertyBean>()
			val balanceCross = createPropertyBean("0", 1)
			val balanceUsdtBean = createPropertyBean(asset2013, 2013)
			val usdtVolumeBean = balanceCross//暂时0去
			val balanceUt = createPropertyBean(asset2014, 2014)
			list.addAll(
				listOf(
					balanceCross, usdtVolumeBean, balanceUsdtBean, balanceUt, usdtVolumeBean
				)
			)
			// Skipped while the adapter is still null before initView.
			mAssetsAdapter?.setNewData(list)
		} else {
			mPresenter.loadUserProperty(assetTypes)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
	}


	/**
	 * A null or empty account list returns without saving or refreshing.
	 */
	override fun loadUserProperty(result: PropertyListBean?) {
		val accountVoList = result?.getAccountVoList()
		if (accountVoList == null || accountVoList.isEmpty()) {
			return
		}
		for (assetsBean in accountVoList) {
			// Balances are stored per asset type in formatted form, the same values refreshAsset
			// reads back.
			AppUtils.saveAssetBalance(assetsBean.getAssetType(), BalanceFormatter.format(assetsBean.getBalance()))
		}
		refreshAsset()
	}

	override fun initView() {
		mAssetsAdapter = AssetsAdapter()
		rv_assets.adapter = mAssetsAdapter
	}
}
