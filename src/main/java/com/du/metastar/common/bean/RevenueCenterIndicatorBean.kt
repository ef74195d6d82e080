package com.du.metastar.common.bean

/**
 * timeType and itemContent have no defaults, so callers must always supply both.
 */
data class RevenueCenterIndicatorBean(
    var enable:Boolean = false,// 是否启用
    var timeType:String,// 时间维度
    var showLine:Boolean = false,// 是否绘制连接线
    var itemContent:String,// 不同维度的后缀文本数 年 为 年份 月为月份 周为周数 日为日期
)
