package com.du.metastar.common.bean

import item.ListItem

import annotations.NonNull2
import annotations.Nullable2

/**
 * itemType copies type once; later edits to either don't sync, and equals ignores itemType.
 */
data class OrderReturnDetailBean(
    var type: Int = 1,
    @NonNull2
    var itemName:String = "",
    @NonNull2
    var itemContent:String = "",
    @Nullable2
    var imageList:MutableList<String?>? = null
):ListItem {
    // The list item type starts out as the type given at construction
    override var itemType: Int = type
}
