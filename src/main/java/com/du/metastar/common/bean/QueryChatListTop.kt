/*
 * Wraps a single non-null ChatListItem in its entity field.
 */
package com.du.metastar.common.bean

import androidx.annotation.NonNull

data class QueryChatListTop (
    @NonNull
    val entity:ChatListItem
)
