/*
 * Holds one page of order list items with paging details such as page number, size, total and
 * whether a next page exists.
 */
package com.du.metastar.common.bean

/**
 * Every field is nullable, so callers must handle absent values.
 */
data class OrderInfoList(
    val endRow: Int?,
    val firstPage: Int?,
    val hasNextPage: Boolean?,
    val hasPreviousPage: Boolean?,
    val isFirstPage: Boolean?,
    val isLastPage: Boolean?,
    val lastPage: Int?,
    val list: List<OrderListItemBean>?,
    val navigateFirstPage: Int?,
    val navigateLastPage: Int?,
    val navigatePages: Int?,
    val navigatepageNums: List<Int>?,
    val nextPage: Int?,
    val pageNum: Int?,
    val pageSize: Int?,
    val pages: Int?,
    val prePage: Int?,
    val size: Int?,
    val startRow: Int?,
    val total: Int?
)
