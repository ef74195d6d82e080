/*
 * A plain class holding a nullable like count and news id, so instances compare by reference.
 */
package com.du.metastar.common.bean

class UpdateAtomicNewsItemData(
    val likeNumber: Int?,
    val newsId: String?
)
