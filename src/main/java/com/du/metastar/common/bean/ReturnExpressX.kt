/*
 * Holds one text and time pair of nullable strings, the element type of ReturnExpress lists.
 */
package com.du.metastar.common.bean

data class ReturnExpressX(
    val text: String?,
    val time: String?
)
