/*
 * Holds one record as a flat set of nullable strings with no logic of its own. Amounts, counts,
 * statuses and times such as returnAmount, productNum and mTime are all strings, so readers must
 * null-check and parse them.
 */
package com.du.metastar.common.bean

/**
 * As a data class, equals, hashCode, toString, copy and component1 to component33 come from all 33
 * properties in declaration order, so reordering parameters changes destructuring.
 */
data class Apply(
    val cTime: String ?,
    val consigneeId: String ?,
    val discountCount: String ?,
    val freightAmount: String ?,
    val freightBear: String ?,
    val goodsStatus: String ?,
    val longMTime: String ?,
    val mTime: String ?,
    val newOrderItemId: String ?,
    val orderStatus: String ?,
    val payType: String ?,
    val productAttrValue: String ?,
    val productNum: String ?,
    val refuseReason: String ?,
    val remark: String ?,
    val returnAmount: String ?,
    val returnApplyId: String ?,
    val returnExplain: String ?,
    val returnExpress: String ?,
    val returnExpressId: String ?,
    val returnGoodsExplain: String ?,
    val returnImageList: String ?,
    val returnReason: String ?,
    val returnReasonId: String ?,
    val returnServiceType: String ?,
    val skuId: String ?,
    val supplierExpressId: String ?,
    val supplierName: String ?,
    val supplierPhone: String ?,
    val supplierReceivingAddress: String ?,
    val userFreightAmount: String ?,
    val userId: String ?,
    val verifyStatus: String?
)
