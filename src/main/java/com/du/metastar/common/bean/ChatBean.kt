/*
 * Wraps one nullable ChatItem; as a plain class it compares by identity, not fields.
 */
package com.du.metastar.common.bean

class ChatBean (
    val entity:ChatItem?
)
