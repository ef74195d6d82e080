/*
 * Holds a list of AccountFlowSumBean entries, each pairing a name with a string sum.
 */
package com.du.metastar.common.bean

data class AccountFlowSumInAmountAndOutAmount(
    val sumAmountMapList: List<AccountFlowSumBean>
)
