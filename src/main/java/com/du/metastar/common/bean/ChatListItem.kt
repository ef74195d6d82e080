/*
 * One conversation row of a chat list: latest content and time, unread count, pin state and the
 * other user's details, all nullable.
 */
package com.du.metastar.common.bean

data class ChatListItem(
    val addTime: String?,
    val chatTime: String?,
    val chatTimeStamp: Long?,
    val content: String?,
    val editTime: String?,
    val id: Long?,
    val top: Boolean?,
    val topTime: String?,
    val type: String?,
    val unreadCount: Long?,
    val userHead: String?,
    val userName: String?,
    val remark: String?,
    val nicknameOrRemark: String?,
    val userNum: String?
)
