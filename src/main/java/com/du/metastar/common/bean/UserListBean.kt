/*
 * Wraps one required, non-null UserPageInfo value under userPageInfo.
 */
package com.du.metastar.common.bean

data class UserListBean(
    val userPageInfo: UserPageInfo
)
