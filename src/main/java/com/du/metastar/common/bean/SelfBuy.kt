package com.du.metastar.common.bean

/**
 * 用户自购订单
 */
data class SelfBuy(
    val award: String?,
    val effectiveOrderNum: String?,
    val orderNum: String?,
    val orderPrice: String?
)
