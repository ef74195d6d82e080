/*
 * Wraps one page of results: a mutable list plus first-page and last-page flags.
 */
package com.du.metastar.common.bean

data class CommonPageInfo<T>(
    val pageInfo: PageInfo<T>
) {
    data class PageInfo<T>(
        var list: MutableList<T>,
        val isFirstPage: Boolean,
        val isLastPage: Boolean
    )
}
