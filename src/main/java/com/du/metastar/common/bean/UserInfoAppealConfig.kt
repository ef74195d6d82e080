package com.du.metastar.common.bean

/**
 * 个人信息申请配置
 */
data class UserInfoAppealConfig(
    val entity: UserInfoAppealConfigBean
)
