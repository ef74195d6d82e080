/*
 * Same shape as the category filter but keyed by timeType, with all fields mutable and defaulting
 * to empty strings and false.
 */
package com.du.metastar.common.bean

data class FilterBeanForTime(
    var timeType: String = "",
    var name: String = "",
    var selector: Boolean = false
)
