/*
 * Holds the return shipment's contact phone, number, company, id and remark, plus a nullable list
 * of ReturnExpressX entries.
 */
package com.du.metastar.common.bean

data class ReturnExpress(
    val contactPhone: String?,
    val expressNumber: String?,
    val remark: String?,
    val returnExpressCompany: String?,
    val returnExpressId: String?,
    val returnExpressList: List<ReturnExpressX>?
)
