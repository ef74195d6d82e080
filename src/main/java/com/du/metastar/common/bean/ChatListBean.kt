/*
 * Wraps one page of chat-list data, which may be null.
 */
package com.du.metastar.common.bean

data class ChatListBean(
    val pageInfo: ChatListPageInfo?
)
