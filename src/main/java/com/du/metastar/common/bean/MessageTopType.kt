/*
 * Only unreadNumber is mutable, so unread counts can change while name, image and type stay fixed.
 */
package com.du.metastar.common.bean

data class MessageTopType (
    val name :String,
    val imageResId :Int,
    var unreadNumber : Int ,
    val type : Int
)
