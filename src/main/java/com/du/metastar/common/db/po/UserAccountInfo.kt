package com.du.metastar.common.db.po

import org.litepal.crud.LitePalSupport

/**
 * 用户信息
 */
data class UserAccountInfo(

    var userId: String,

    var userMobile: String,

    var userPassword: String,

    var userName: String,

    var userPhoto: String,

    var addTime: String
) : LitePalSupport()
