package com.du.metastar.common.bean

/**
 * 个人详情黑名单状态
 */
data class UserBlacklistBean(
    var isBlack: Boolean
)
