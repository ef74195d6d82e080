/*
 * Holds a withdrawal total as a summed amount and RMB figure, both nullable strings.
 */
package com.du.metastar.common.bean

data class WithdrawalSumAmount(
    val sumAmount: String?,
    val sumRmb: String?
)
