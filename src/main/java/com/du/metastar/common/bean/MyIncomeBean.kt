/*
 * Carries income balances plus a conversion ratio and multiple, every field a nullable string.
 */
package com.du.metastar.common.bean

data class MyIncomeBean(
    val sumWithdrawalBalance: String?, //总金额
    val withdrawalBalance: String?, //可提现金额
    val withdrawalUnavailableBalance: String?,  //不可提现金额
    val exchangeProportion: String?, //换算比例
    val multiple: String? //倍数
)
