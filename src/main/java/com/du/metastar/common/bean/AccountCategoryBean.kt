/*
 * Wraps a single string-to-string map, exposed as categoryMap.
 */
package com.du.metastar.common.bean

data class AccountCategoryBean(
    val categoryMap: Map<String, String>

)
