package com.du.metastar.common.bean

/**
 * Every field is a non-null String, including the yes/no flags lastMonthBalanceEffectTask and
 * proportion.
 */
data class EffectAward(
    val balanceEffect: String,   // 余额宝总效益
    val gameEffect: String,  // 游戏总效益
    val lastMonthBalanceEffect: String ,   // 余额宝前一月效益
    val lastMonthBalanceEffectTask: String,  // 是否完成余额宝前一月效益
    val  proportion: String,  //是否符合市场分红最低标准
    val proportionStr: String,// 市场分红最低标准文字
    val sumEffect: String   //市场总效益
)
