/*
 * Holds the product data for one order item as an immutable value, with only the equals, hashCode,
 * toString and copy that every Kotlin data class provides.
 */
package com.du.metastar.common.bean

/**
 * Every property is nullable and none has a default, so callers pass all of them and null-check
 * each; properties typed Any? must be type-checked or cast before use.
 */
data class OrderItemProduct(
    val atoshiGiftRatio: Any?,
    val buyNum: Any?,
    val deliverType: String?,
    val givenCalculatePower: String?,
    val greightTemplateId: String?,
    val isDiscount: String?,
    val isTax: Any?,
    val labelCode: Any?,
    val mall: String?,
    val newSort: String?,
    val orderProductActivityPrice: Any?,
    val pictureUrl: Any?,
    val productActivityPrice: Any?,
    val productAd: String?,
    val productAftersaleTemplateId: String?,
    val productDescription: String?,
    val productDescriptionUrl: String?,
    val productId: String?,
    val productImg: String?,
    val productLabelUrl: Any?,
    val productName: String?,
    val productPrice: Any?,
    val productSku: Any?,
    val productSortId: String?,
    val productSourceType: String?,
    val productStock: String?,
    val productType: Any?,
    val skuType: Any?,
    val sort: String?,
    val status: String?,
    val taxRate: Any?
)
