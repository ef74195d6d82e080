/*
 * A plain class, not a data class, so two instances compare by identity, not content.
 */
package com.du.metastar.common.bean

class MessageMenuBean(
    var content : String?,
    var image :Int
)
