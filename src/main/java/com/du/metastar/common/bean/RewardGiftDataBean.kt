/*
 * Groups a list of reward gifts with two optional text labels.
 */
package com.du.metastar.common.bean

data class RewardGiftDataBean(
    val list: List<RewardGiftBean>,
    val str1: String?, //本月
    val str2: String?// 本月2
)
