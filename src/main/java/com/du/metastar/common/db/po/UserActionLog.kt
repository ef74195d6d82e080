package com.du.metastar.common.db.po

import org.litepal.crud.LitePalSupport

/**
 * 用户操作记录
 */
data class UserActionLog(

    var action: String,

    var time: String,

    var id: Long? = null
) : LitePalSupport()
