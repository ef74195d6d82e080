/*
 * Shows each ad configuration as a single line of text, in a list that can load further pages
 * through LoadMoreModule.
 */
package com.du.metastar.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.du.metastar.R
import com.du.metastar.common.bean.AdSwitchConfig

/** One ad configuration: platform, ad type, position id and award type. */
class AdLogListAdapter : BaseQuickAdapter<AdSwitchConfig, BaseViewHolder>(R.layout.item_ad_log_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: AdSwitchConfig) {
        // Five config fields fill the ad_log_list_item format string, so their order must match
        // that resource's placeholders.
        holder.setText(
            R.id.tv_ad_info,
            context.getString(
                R.string.ad_log_list_item, item.adPlatform, item.adType, item.posId, item.awardType,
                item.awardTypeDetail
            )
        )
    }
}
