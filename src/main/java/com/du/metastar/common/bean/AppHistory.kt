/*
 * Holds one return-apply history record as nullable strings: its ids, cTime, service type and
 * verify status.
 */
package com.du.metastar.common.bean

data class AppHistory(
    val cTime: String?,
    val returnApplyHistoryId: String?,
    val returnApplyId: String?,
    val returnServiceType: String?,
    val verifyStatus: String?
)
