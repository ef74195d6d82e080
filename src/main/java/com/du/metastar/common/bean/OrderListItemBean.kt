package com.du.metastar.common.bean

import annotations.Nullable2

/**
 * Every field, and each list element, may be null; check before use.
 */
data class OrderListItemBean(
    @Nullable2
    val consignee: Consignee?,
    @Nullable2
    val orderExpressList: List<Any?>?,
    @Nullable2
    val orderItems: List<OrderItem?>?,
    @Nullable2
    val transactionOrder: TransactionOrder?,
    @Nullable2
    val userMobile: String?
)
