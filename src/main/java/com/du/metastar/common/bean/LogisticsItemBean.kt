/*
 * Holds one logistics entry whose number, text and time are all nullable strings.
 */
package com.du.metastar.common.bean

data class LogisticsItemBean(
    val expressNumber: String?,
    val text: String?,
    val time: String?
)
