package com.du.metastar.common.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import androidx.annotation.NonNull
import androidx.annotation.Nullable

/**
 * itemType copies type once; later edits to either don't sync, and equals ignores itemType.
 */
data class OrderReturnDetailBean(
    var type: Int = 1,
    @NonNull
    var itemName:String = "",
    @NonNull
    var itemContent:String = "",
    @Nullable
    var imageList:MutableList<String?>? = null
):MultiItemEntity {
    // The list item type starts out as the type given at construction
    override var itemType: Int = type
}
