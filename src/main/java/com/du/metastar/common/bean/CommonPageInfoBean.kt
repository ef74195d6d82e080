/*
 * A list of items of type T, which is null when absent.
 */
package com.du.metastar.common.bean

data class CommonPageInfoBean<T>(
    val list: List<T>?
)
