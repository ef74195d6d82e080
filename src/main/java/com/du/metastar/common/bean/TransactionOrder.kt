/*
 * Holds one transaction order as a record of nullable values with no logic of its own; only
 * orderStatus can be reassigned after construction.
 */
package com.du.metastar.common.bean

/**
 * Fields typed Any? need a type check before use. Equality, hashCode and copy cover every
 * constructor property, so reassigning orderStatus changes equality and hash.
 */
data class TransactionOrder(
    val award: String?,
    val awardBase: String?,
    val awardType: String?,
    val consigneeId: String?,
    val countDownTime: Long?,
    val couponAmount: String?,
    val couponGivenAtoshi: String?,
    val discountType: String?,
    val distribution_award: String?,
    val expressCompany: Any?,
    val expressNumber: Any?,
    val expressStatus: String?,
    val expressTime: Any?,
    val finishTime: Any?,
    val freightMount: String?,
    val mall: String?,
    val orderAmount: String?,
    val orderCost: String?,
    val orderId: String?,
    val orderNumber: Any?,
    val orderPrice: Any?,
    var orderStatus: String?,
    val orderTime: String?,
    val orderTimeStamp: String?,
    val orderType: String?,
    val payAmount: String?,
    val payDiscountAtoshi: Double?,
    val payDiscountAtoshiText: String?,
    val payNumber: Any?,
    val payTime: Any?,
    val payTimeStamp: Any?,
    val payType: Any?,
    val remarks: Any?,
    val returnStatus: String?,
    val shareUserId: String?,
    val shiji: Any?,
    val totalAtoshiAward: String?,
    val totalCalculatePower: String?,
    val tranRMB: Any?,
    val userId: String?,
    val buyUserCommissionDescribe: String?
)
