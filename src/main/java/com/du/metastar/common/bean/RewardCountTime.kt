package com.du.metastar.common.bean

/**
 * Not a data class, so instances compare by identity, not by field values.
 */
class RewardCountTime(
    var fullName:String,
    var type:String,//本月 上月 今日 昨日
    var isSelected:Boolean
)
