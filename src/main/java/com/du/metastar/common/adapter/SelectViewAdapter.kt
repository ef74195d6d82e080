/*
 * Renders SelectStatusBean rows as a title, an optional icon and an enabled or disabled look that
 * follows the item's selection flag.
 */
package com.du.metastar.common.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.du.metastar.common.R
import com.du.metastar.common.bean.SelectStatusBean

class SelectViewAdapter :
    BaseQuickAdapter<SelectStatusBean, BaseViewHolder>(R.layout.item_select_status) {

    override fun convert(helper: BaseViewHolder, item: SelectStatusBean) {
        helper.setText(R.id.tv_select_title, item?.title)
        // An imageRes of 0 means no icon, so the view is set to GONE and takes no space; any other
        // value becomes the icon's background.
        if (item?.imageRes ?: 0 != 0) {
            helper.getView<ImageView>(R.id.iv_select_icon).visibility = View.VISIBLE
            helper.setBackgroundResource(R.id.iv_select_icon, item!!.imageRes)
        } else {
            helper.getView<ImageView>(R.id.iv_select_icon).visibility = View.GONE
        }
        // The status view and title share one enabled state, so both switch together; a null flag
        // counts as unselected.
        helper.setEnabled(R.id.view_select_status, item?.isSelect ?: false)
            .setEnabled(R.id.tv_select_title, item?.isSelect ?: false)
    }
}
