/*
 * Withdrawal figures as nullable strings: requested, service charge, charge proportion and actual
 * amount.
 */
package com.du.metastar.common.bean

data class WithdrawalTip(
    val actualAmount: String?,
    val serviceChargeAmount: String?,
    val serviceChargeProportionStr: String?,
    val withdrawalAmount: String?
)
