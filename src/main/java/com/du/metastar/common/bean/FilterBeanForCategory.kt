/*
 * Mutable filter entry with categoryId, name and selector, defaulting to empty strings and false,
 * so selector can be toggled in place.
 */
package com.du.metastar.common.bean

data class FilterBeanForCategory(
    var categoryId: String = "",
    var name: String = "",
    var selector: Boolean = false
)
