package com.du.metastar.common.bean

import annotations.NonNull2

/**
 * Wraps a single chat list entry; entity is typed non-null with no default.
 */
data class QueryChatListTop (
    @NonNull2
    val entity:ChatListItem
)
