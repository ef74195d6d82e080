/*
 * Wraps a single nullable orderInfoList; callers must handle null.
 */
package com.du.metastar.common.bean

data class OrderListBean(
    val orderInfoList: OrderInfoList?,
)
