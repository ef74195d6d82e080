/*
 * One withdrawal record; every field is a nullable string, so amounts need parsing before
 * arithmetic.
 */
package com.du.metastar.common.bean

data class WithdrawalsRecordItem(
    val accountType: String?,
    val actualAmount: String?,
    var addTime: String?,
    val arrivalTime: String?,
    val status: String?,
    val sumWithdrawalGold: String?,
    val withdrawal: String?,
    val withdrawalAmount: String?,
    val withdrawalCanWithdrawalGold: String?,
    val withdrawalGold: String?
)
