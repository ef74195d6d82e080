/*
 * Holds one user's profile as nullable strings; only followStatus and fansNum can be reassigned
 * after construction.
 */
package com.du.metastar.common.bean

data class UserBean(
    val inviteCode: String?,
    val userHead: String?,
    val userMobile: String?,
    val userName: String?,
    val userNum: String?,
    val userRegisterTime: String?,
    var followStatus: String?,
    var fansNum: String?
)
