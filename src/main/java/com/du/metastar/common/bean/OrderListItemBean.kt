/*
 * Holds one order list entry; every field, including consignee, order items, express records and
 * transaction order, may be null.
 */
package com.du.metastar.common.bean

import androidx.annotation.Nullable

data class OrderListItemBean(
    @Nullable
    val consignee: Consignee?,
    @Nullable
    val orderExpressList: List<Any?>?,
    @Nullable
    val orderItems: List<OrderItem?>?,
    @Nullable
    val transactionOrder: TransactionOrder?,
    @Nullable
    val userMobile: String?
)
