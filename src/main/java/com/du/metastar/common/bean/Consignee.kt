package com.du.metastar.common.bean

/***
 *描述：收件人Bean
 */
data class Consignee(
    val addressDetail: String?,
    val area: String?,
    val city: String?,
    val consigneeEmail: String?,
    val consigneeId: String?,
    val consigneeMobile: String?,
    val consigneeName: String?,
    val consigneeSnapId: String?,
    val editTime: String?,
    val isDefault: String?,
    val province: String?,
    val status: String?,
    val userId: String?
) {

}
