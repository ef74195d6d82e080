package com.du.metastar.common.bean

/**
 * 我的审核管理
 */
data class ApplicationReviewManagementBean(
    val communityAuditConfig: CommunityAuditConfig?,
    val match: Boolean?,
    val buttonTip: String?,
    val taskAuditConfig: TaskAuditConfig?,
    val userStatus: Int,
    val maxGetAuditCount: String,
    val needAmount: String,
    val isBan: Boolean,
    val banMsg: String,
    var itemList: List<List<AuditGradeItemBean>>?,
    var communityAuditUser: CommunityAuditUserBean,
)
