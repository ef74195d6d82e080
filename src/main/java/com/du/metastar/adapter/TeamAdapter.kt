/*
 * Binds one invite record to a team row: a round avatar loaded with Glide, three text fields and a
 * verified or not-verified label.
 */
package com.du.metastar.adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.du.metastar.R
import com.du.metastar.common.beans.TeamBean

/** Rows of the team list: avatar, nickname, masked account, join time and verification state. */
class TeamAdapter : BaseQuickAdapter<TeamBean.InviteRecordList.InviteRecord, BaseViewHolder>(R.layout.item_team),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: TeamBean.InviteRecordList.InviteRecord) {
        // Glide ties the load to the row view's lifecycle. Loading into a recycled ImageView
        // replaces any earlier request on it, so a reused row does not show the wrong avatar.
        Glide.with(holder.itemView).load(item.userHead).apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(holder.getView(R.id.iv_team_head))
        // isRealName is compared with the string "1". Any other value, null included, shows the
        // not-verified text.
        holder.setText(R.id.tv_team_name, item.userName)
            .setText(R.id.tv_team_account, item.userMobile)
            .setText(R.id.tv_team_time, item.addTime)
            .setText(
                R.id.tv_team_real_name,
                if (item.isRealName == "1") R.string.string_team_real_name_yes else R.string.string_team_real_name_no
            )
    }
}
