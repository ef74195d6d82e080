/*
 * Holds one daily welfare entry as a data class whose nineteen fields are all non-null and have no
 * defaults, so every one must be supplied.
 */
package com.du.metastar.common.bean

/**
 * Six properties, countDownTime among them, are var and can change in place, which also changes
 * equals and hashCode results.
 */
data class WelfareDaily(
    val addTime: String,
    val completionCount: Int,
    val count: Int,
    var countDownTime: Long,
    val flowExplain: String,
    val isAward:Int,
    val isEnable: Int,
    val nextMinSecond:Int,
    val sort:Int,
    val updateTime:String,
    val welfareAmount:String,
    val welfareDailyDescribe:String,
    val welfareDailyId: Int,
    val welfareDailyName:String,
    var welfareDailyType:String,
    var welfareTypeDouble:String,
    var welfareType:Int,
    var positionType: String,
    var adLocationId: String
)
