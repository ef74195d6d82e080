/*
 * Pairs an order entry with its product; either part may be null.
 */
package com.du.metastar.common.bean

data class OrderItem(
    val newOrderItem: NewOrderItem?,
    val product: OrderItemProduct?
)
