package com.du.metastar.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.du.metastar.R
import com.du.metastar.common.utils.loadUrl

/**
 * The pictures of a feedback. The entry "ADD_IMAGE" is the add card (card_add_pic); any other entry is the URL of
 * an uploaded picture, shown with its delete button (iv_del).
 */
class FeedbackAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feedback) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val isAddCard = item == "ADD_IMAGE"
        holder.setGone(R.id.card_add_pic, !isAddCard)
        holder.setGone(R.id.iv_pic, isAddCard)
        holder.setGone(R.id.iv_del, isAddCard)
        if (!isAddCard) {
            loadUrl(item, holder.getView<ImageView>(R.id.iv_pic))
        }
    }
}
