package com.du.metastar.common.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.du.metastar.common.R

/**
 * contentColor holds a color resource id, not a resolved color value, so resolve it before
 * applying it.
 */
data class OrderDetailBean(
    var type: Int = 2,
    var itemName: String,
    var itemContent: String,
    var videoPlayUrl: String = "",
    var showCopy: Boolean = false,
    var showLine: Boolean = false,
    var contentGravity: Int = 3,
    var contentColor: Int = R.color.color_666666,
) : MultiItemEntity {
    // Starts out as the type but can be changed on its own afterwards
    override var itemType: Int = type
}
