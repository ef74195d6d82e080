package com.du.metastar.common.bean

/***
 *描述：筛选类
 */
data class ConditionalSortBean(
    var name: String?,
    var orderType: String?,
    var choice: Boolean
)
