/*
 * One start/end window kept as strings, linked back by tableScreenId.
 */
package com.du.metastar.common.bean

data class TableScreenTime(
    val newEndTime: String,
    val newStartTime: String,
    val tableScreenId: Int,
    val tableScreenTimeId: Int
)
