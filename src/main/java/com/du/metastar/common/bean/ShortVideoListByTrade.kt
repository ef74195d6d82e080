/*
 * Mutable holder of short video filter and paging fields; every field is non-null, with strings
 * defaulting to empty.
 */
package com.du.metastar.common.bean

import androidx.annotation.NonNull

/**
 * 过滤
 * **/
class ShortVideoListByTrade {
    @NonNull
    var tradeType: String = ""

    @NonNull
    var shortVideoId: String = ""

    @NonNull
    var pageNo: String = ""

    @NonNull
    var pageSize: String = ""

    @NonNull
    var keyword: String = ""

    /**
     * Starts as an empty mutable list, so ids can be added in place.
     */
    @NonNull
    var categoryIds: MutableList<String> = ArrayList()

    @NonNull
    var orderByType: String = ""

    @NonNull
    var ascOrDesc: String = ""

    @NonNull
    var minPrice: String = ""

    @NonNull
    var maxPrice: String = ""

    @NonNull
    var timeType: String = ""
}
