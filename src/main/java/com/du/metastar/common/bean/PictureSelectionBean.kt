package com.du.metastar.common.bean

import item.ListItem

import annotations.NonNull2

/**
 * type stays mutable, but itemType keeps the constructor value; equals ignores itemType.
 */
data class PictureSelectionBean (
    var type: Int,
    @NonNull2
    var imagePath: String,
    @NonNull2
    var imageNumber:String
): ListItem {
    // The list item type is fixed to the type given at construction
    override val itemType: Int = type
}
