package com.du.metastar.common.bean

/***
 *描述：审核用户信息
 */
data class CommunityAuditUserBean(
    val level: Int,
    val levelName: String,
    val expiryTime: String,
    val describe: String,
    val monthTaskCount: String,
    val monthTaskAccuracy: String,
    val upgradeTaskCount: String,
    val upgradeTaskAccuracy: String,
    val upgradeLevel: String,
    val levelLevel: String,
    val auditAward: String
)
