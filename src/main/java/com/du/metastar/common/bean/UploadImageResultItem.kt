/*
 * Holds three nullable strings: an image file name, a read path and a storage path.
 */
package com.du.metastar.common.bean

data class UploadImageResultItem(
    val imgFileName: String?,
    val readPath: String?,
    val storagePath: String?
)
