/*
 * Holds a return image's URL, storage path, ids and sort value, all as nullable strings.
 */
package com.du.metastar.common.bean

data class ReturnImage(
    val imageUrl: String?,
    val returnApplyHistoryId: String?,
    val returnImageId: String?,
    val sort: String?,
    val storagePath: String?
)
