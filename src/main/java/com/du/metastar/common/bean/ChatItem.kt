/*
 * Holds one chat message, with nullable fields as received plus mutable display values (content,
 * head, width, height, time flag) that can be changed after construction.
 */
package com.du.metastar.common.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class ChatItem(
    val addTime: String?,
    val addTimeStamp: Long?,
    var myCustomTimeStr: String?,
    var content: String?,
    val editTime: String?,
    val id: String?,
    val isFrom: Boolean?,
    val isRead: Boolean?,
    val isRecall: Boolean?,
    val type: String?,
    var userHead: String?,
    val userName: String?,
    val remark: String?,
    val nicknameOrRemark: String?,
    var userNum: String?,
    var width: Int?,
    var height: Int?,
    var showTimeMsg: Boolean
) : MultiItemEntity {
    /**
     * Starts at 0 and is writable, so a multi-type list adapter can be given a different layout
     * per message.
     */
    override var itemType = 0
}
