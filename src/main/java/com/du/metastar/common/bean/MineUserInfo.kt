/*
 * Holds one user's account snapshot of prices, rates, incomes, balances, counts and times, mostly
 * as nullable strings so each value may be absent.
 */
package com.du.metastar.common.bean

/**
 * Only nowTime is non-nullable, so construction requires it. The two balances and the six
 * calculated income fields are var and can be reassigned after construction. The generated equals,
 * hashCode and copy still cover every constructor property.
 */
data class MineUserInfo(
    val digitalCollection: DigitalCollection?,
    val yBtcPrice: String?,
    val zBtcPrice: String?,
    val yRate: String?,
    val zRate: String?,
    val totalRate: String?,
    val todayIncomeTotal: String?,
    val todayIncomeY: String?,
    val todayIncomeZ: String?,
    var yBalance: String?,
    var zBalance: String?,
    val doubleStartTime: String?,
    val doubleType: String?,
    val endTime: Long?,
    val inviteeNum: String?,
    val offLine: String?,
    val onLine: String?,
    val rate: String?,
    val startTime: String?,
    val startType: String?,
    val todayIncome: String?,
    val todayInviteeContribution: String?,
    val totalIncome: String?,
    val inviteeRate: String?,
    val powerRate: String?,
    val nowTime: Long,

    /** 总收益 */
    var todayIncomeCalculateTotal: String?,

    /** y总收益 */
    var todayIncomeCalculateY: String?,

    /** z总收益 */
    var todayIncomeCalculateZ: String?,

    /** y收益换算成btc */
    var todayIncomeCalculateYBtc: String?,

    /** z收益换算成btc */
    var todayIncomeCalculateZBtc: String?,

    /** 收益总和换算成btc */
    var todayIncomeCalculateTotalBtc: String?,
)
