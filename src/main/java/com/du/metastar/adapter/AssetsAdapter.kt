/*
 * Binds each asset to a row holding a name and the balance text exactly as the server sends it.
 */
package com.du.metastar.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.du.metastar.R
import com.du.metastar.common.beans.PropertyListBean

/** One balance row of MyAssetsActivity: the asset's name (by its type) and its balance. */
class AssetsAdapter : BaseQuickAdapter<PropertyListBean.PropertyBean, BaseViewHolder>(R.layout.item_assets) {

    override fun convert(holder: BaseViewHolder, item: PropertyListBean.PropertyBean) {
        // A non-null coinName is used as given. Only a null one falls back to a name picked by
        // assetType, and any other type shows "other". For example, coinName null with assetType
        // 2014 gives string_my_assets_contribution.
        val name = item.coinName ?: context.getString(
            when (item.assetType) {
                2011 -> R.string.string_my_assets_hash
                2013 -> R.string.string_wsm
                2014 -> R.string.string_my_assets_contribution
                else -> R.string.string_my_assets_other
            }
        )
        holder.setText(R.id.tv_asset_name, name)
        holder.setText(R.id.tv_asset_balance, item.balance)
    }
}
