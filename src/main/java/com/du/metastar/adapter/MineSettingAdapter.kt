package com.du.metastar.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.du.metastar.R
import com.du.metastar.common.bean.FunctionBean

/** One menu row of the Mine tab: the item's icon and name. */
class MineSettingAdapter : BaseQuickAdapter<FunctionBean, BaseViewHolder>(R.layout.item_mine_setting) {

    override fun convert(holder: BaseViewHolder, item: FunctionBean) {
        holder.setImageResource(R.id.iv_icon, item.imageRes)
        holder.setText(R.id.tv_name, item.name)
    }
}
