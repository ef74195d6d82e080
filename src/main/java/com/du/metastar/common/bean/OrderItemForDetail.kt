/*
 * Holds the data for one item shown in an order's detail: product, pricing, discount, review and
 * return fields, with value equality and copy from the data class.
 */
package com.du.metastar.common.bean

/**
 * Every property is nullable. Amounts and counts such as skuPrice and productNum are Strings, so
 * callers must parse them and handle null or non-numeric text. pictureUrl and productLabelUrl are
 * typed Any?, so readers must check their runtime type.
 */
data class OrderItemForDetail(
    val discountAmount: String?,
    val discountCount: String?,
    val discountType: String?,
    val evaluateId: String?,
    val evaluateStatus: String?,
    val greightTemplateId: String?,
    val isAward: String?,
    val itemCost: String?,
    val itemGivenAtoshi: String?,
    val itemGivenCalculate: String?,
    val mall: String?,
    val award: String?,
    val newOrderItemId: String?,
    val shortVideoId: String?,
    val orderId: String?,
    val orderStatus: String?,
    val pictureUrl: Any?,
    val productAttrValue: String?,
    val productId: String?,
    val productImg: String?,
    val productLabelUrl: Any?,
    val productName: String?,
    val productNum: String?,
    val returnApplyId: String?,
    val returnServiceType: String?,
    val skuPrice: String?,
    val status: String?
)
