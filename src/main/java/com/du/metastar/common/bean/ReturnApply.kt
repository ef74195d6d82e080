/*
 * Holds one return application as an immutable record: plain values plus a nested ReturnExpress
 * and a list of ReturnImage entries. Being a data class, it gets value-based equals, hashCode,
 * copy and toString over every constructor field.
 */
package com.du.metastar.common.bean

/**
 * Amounts, counts and millisecond times are kept as strings, so callers must parse them before
 * doing arithmetic, and only countDownTime is numeric. editTimeMillis, expressTimeMillis and
 * countDownTime are the only non-null fields.
 */
data class ReturnApply(
    val addTime: String?,
    val consigneeId: String?,
    val discountCount: String?,
    val freightAmount: String?,
    val freightBear: String?,
    val goodsStatus: String?,
    val addTimeMillis: String?,
    val editTimeMillis: String,
    val countDownTime: Long,
    val expressTimeMillis: String,
    val editTime: String?,
    val newOrderItemId: String?,
    val orderStatus: String?,
    val payType: String?,
    val productAttrValue: String?,
    val productNum: String?,
    val refuseReason: String?,
    val remark: String?,
    val returnAmount: String?,
    val returnAmountStr: String?,
    val returnApplyId: String?,
    val returnExplain: String?,
    val returnExpress: ReturnExpress?,
    val returnExpressId: String?,
    val returnGoodsExplain: String?,
    val returnImageList: List<ReturnImage>?,
    val returnReason: String?,
    val returnReasonId: String?,
    val returnServiceType: String?,
    val skuId: String?,
    val supplierExpressId: String?,
    val supplierName: String?,
    val supplierPhone: String?,
    val supplierReceivingAddress: String?,
    val userFreightAmount: String?,
    val userId: String?,
    val verifyStatus: String?
)
