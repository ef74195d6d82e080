package com.du.metastar.common.bean

/**
 * isInvited is "1" when the user has an inviter.
 */
data class InviterInviteCodeBean(
    val isInvited: String?,
    val inviterUserName: String?
)
