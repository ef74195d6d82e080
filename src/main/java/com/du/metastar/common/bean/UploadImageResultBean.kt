/*
 * Wraps one non-null UploadImageResultItem under the upper-case property name URL.
 */
package com.du.metastar.common.bean

data class UploadImageResultBean(
    val URL: UploadImageResultItem
)
