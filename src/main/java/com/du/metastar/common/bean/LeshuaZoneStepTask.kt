/*
 * Holds one task step: ids, counts and type are fixed at construction, while fields like adSdk,
 * title and countDownTime stay reassignable.
 */
package com.du.metastar.common.bean

data class LeshuaZoneStepTask(
    var imageResId: Int,
    var imageUrl: String,
    var adSdk: IAdSdk?,
    var allTaskIsDone: Boolean,
    val alreadyFinishCount: Int,
    val finishCount: Int,
    val id: Int,
    val taskStep: Int,
    var title: String,
    val taskType: Int,
    var countDownTime: Int,
    var todayFinish: Boolean,
    var adLocationId: String,
    val adSwitchConfigList: List<AdSwitchConfig>?,
    var finishOneTime: Int
)
