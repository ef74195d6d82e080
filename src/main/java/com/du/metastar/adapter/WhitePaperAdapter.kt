/*
 * Binds each image URL in the list to one row, loading it fit-center into that row's ImageView
 * through loadUrlFitCenter.
 */
package com.du.metastar.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.du.metastar.R
import com.du.metastar.common.utils.loadUrlFitCenter

class WhitePaperAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_white_pager) {

    override fun convert(helper: BaseViewHolder, imgUrl: String) {
        loadUrlFitCenter(imgUrl, helper.getView(R.id.iv_white_paper))
    }
}
