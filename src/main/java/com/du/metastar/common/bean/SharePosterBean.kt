/*
 * Carries share link, invite code and image URL; any may be null.
 */
package com.du.metastar.common.bean

data class SharePosterBean(
    var shareUrl: String?,
    var inviteCode: String?,
    var imageUrl: String?
)
