package com.du.metastar.common.bean

import java.io.Serializable

/**
 * 用户信息申请历史返回值
 */
data class UserInfoAppealHistory(
    //添加时间
    val addTimeStamp: String?,
    //申请详情
    val appealContent: String?,
    //拒绝原因
    val appealDenialReason: String?,
    val id: String?,
    //图片集
    val imgList: List<String>?,
    //状态

    val status: String?,
    //目标用户编号
    val toUserNum: String?
) : Serializable
