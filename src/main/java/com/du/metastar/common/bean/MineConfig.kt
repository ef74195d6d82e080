/*
 * Every field is nullable; addTime and editTime are typed Any?, so any value type is accepted, and
 * refresh is a Long while the rates are Int.
 */
package com.du.metastar.common.bean

data class MineConfig(
    val addTime: Any?,
    val editTime: Any?,
    val invitedContributionMineRate: Int?,
    val mineConfigId: Int?,
    val mineCycle: Int?,
    val mineExplain: String?,
    val mineRate: Int?,
    val refresh: Long?
)
