package com.du.metastar.common.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import androidx.annotation.NonNull

/**
 * type stays mutable, but itemType keeps the constructor value; equals ignores itemType.
 */
data class PictureSelectionBean (
    var type: Int,
    @NonNull
    var imagePath: String,
    @NonNull
    var imageNumber:String
): MultiItemEntity {
    // The list item type is fixed to the type given at construction
    override val itemType: Int = type
}
