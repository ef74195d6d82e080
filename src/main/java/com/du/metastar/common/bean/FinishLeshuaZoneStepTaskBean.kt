/*
 * Holds two nullable values without defaults: an Int alreadyFinishCount and a Long countDownTime.
 */
package com.du.metastar.common.bean

data class FinishLeshuaZoneStepTaskBean(
    val alreadyFinishCount: Int?,
    val countDownTime: Long?
)
