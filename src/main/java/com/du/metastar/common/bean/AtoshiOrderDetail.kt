package com.du.metastar.common.bean

/**
 * 账单明细
 */
data class AtoshiOrderDetail(
    val order: Order?,
    val brandType: String?
)
