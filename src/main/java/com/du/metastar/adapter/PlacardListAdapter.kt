/*
 * Fills each announcement row of a list that can load further pages.
 */
package com.du.metastar.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.du.metastar.R
import com.du.metastar.common.bean.PlacardViewBean
import com.du.metastar.common.widget.PlacardView

/** The announcement list: each row is a PlacardView showing one announcement. */
class PlacardListAdapter : BaseQuickAdapter<PlacardViewBean, BaseViewHolder>(R.layout.item_placard_list),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: PlacardViewBean) {
        // The row's PlacardView gets the whole bean, so the layout of each row is decided there
        // and not in this adapter.
        holder.getView<PlacardView>(R.id.placard_view).setPlacardView(item)
    }
}
