package com.du.metastar.common.bean

/**
 * Both fields are non-null; categoryId holds its codes as text, not numbers.
 */
data class RewardedMonthReward(
    val monthReward: String,
    val categoryId: String // 4 龙舟 5 舞龙  6水果 7岭南鸡 8酱油酒 9丝网花
)
