/*
 * Wraps an optional list of ShortVideoSearchTime entries, where null is distinct from an empty
 * list.
 */
package com.du.metastar.common.bean

data class TimeSortList(
    val shortVideoSearchTimeList: List<ShortVideoSearchTime>?
)
