package com.du.metastar.common.bean

import tc.NonNull2

/**
 * 过滤
 * **/
class ShortVideoListByTrade {
    @NonNull2
    var tradeType: String = ""

    @NonNull2
    var shortVideoId: String = ""

    /**
     * Paging values are held as text, so callers convert numbers before assigning them.
     */
    @NonNull2
    var pageNo: String = ""

    @NonNull2
    var pageSize: String = ""

    @NonNull2
    var keyword: String = ""

    /**
     * Every filter defaults to an empty string or empty list, so an unset filter reads as empty,
     * never null.
     */
    @NonNull2
    var categoryIds: MutableList<String> = ArrayList()

    @NonNull2
    var orderByType: String = ""

    @NonNull2
    var ascOrDesc: String = ""

    @NonNull2
    var minPrice: String = ""

    @NonNull2
    var maxPrice: String = ""

    @NonNull2
    var timeType: String = ""
}
