/*
 * Holds a zone task's daily figures; every field except id is reassignable.
 */
package com.du.metastar.common.bean

data class LeshuaZoneTask(
    var todayAward: Int,
    var continuePeriodCount: Int,
    var todayCalculateAward: Int,
    val id: Int,
    var todayFinish: Boolean
)
