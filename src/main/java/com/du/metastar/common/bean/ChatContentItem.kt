/*
 * Pairs an Int imageResId with a name; both fields are mutable and non-null.
 */
package com.du.metastar.common.bean

data class ChatContentItem(var imageResId:Int, var name:String)
