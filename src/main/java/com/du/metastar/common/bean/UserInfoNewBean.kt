/*
 * Carries one user's profile: birthday, sex, location, avatar, names, mobiles, invite code and
 * remark, plus matching foreign-mobile and foreign-WeChat groups of existence, pay status, price
 * and status values.
 */
package com.du.metastar.common.bean

/**
 * Every property is nullable, and all but showAppealEntry are strings, so readers must handle
 * absent values.
 */
data class UserInfoNewBean(
    val birthdayDay: String?,
    val birthdayMonth: String?,
    val sex: String?,
    val province: String?,
    val city: String?,

    val foreignUserMobile: String?,
    val foreignUserMobileExist: String?,
    val foreignUserMobilePayStatus: String?,
    val foreignUserMobilePrice: String?,
    val foreignUserMobileStatus: String?,
    val foreignUserWechat: String?,
    val foreignUserWechatExist: String?,
    val foreignUserWechatPayStatus: String?,
    val foreignUserWechatPrice: String?,
    val foreignUserWechatStatus: String?,
    val showAppealEntry: Boolean?,

    val selfUser: String?,
    val userHead: String?,

    val userMobile: String?,
    val plainTextUserMobile: String?,
    val userName: String?,
    val nicknameOrRemark: String?,

    val userNum: String?,
    val inviteCode: String?,
    val remark: String?
)
