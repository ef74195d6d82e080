/*
 * Binds each search result to a row showing the coin's logo, name and code, and no prices.
 */
package com.du.metastar.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.du.metastar.R
import com.du.metastar.common.beans.CoinBean
import com.du.metastar.common.utils.loadUrl

/** Search results: logo, name and code of each matching coin. */
class SearchAdapter : BaseQuickAdapter<CoinBean, BaseViewHolder>(R.layout.item_search) {

    override fun convert(holder: BaseViewHolder, item: CoinBean) {
        // The logo is nullable and is passed to loadUrl unchanged.
        loadUrl(item.logo, holder.getView(R.id.iv_search_logo))
        holder.setText(R.id.tv_search_name, item.name)
            .setText(R.id.tv_search_code, item.code)
    }
}
