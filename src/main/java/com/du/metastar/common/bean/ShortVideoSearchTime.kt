package com.du.metastar.common.bean

import tc.Nullable2

/**
 * All six fields are nullable with no defaults, so each must be passed and readers must handle
 * null.
 */
data class ShortVideoSearchTime(
    @Nullable2
    val addTime: String?,
    @Nullable2
    val editTime: String?,
    @Nullable2
    val id: String?,
    @Nullable2
    val time: String?,
    @Nullable2
    val timeContent: String?,
    @Nullable2
    val timeType: String?
)
