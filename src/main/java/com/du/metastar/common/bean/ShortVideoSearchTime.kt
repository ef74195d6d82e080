/*
 * Immutable value of six nullable string fields; any missing field stays null instead of failing
 * construction.
 */
package com.du.metastar.common.bean

import androidx.annotation.Nullable

data class ShortVideoSearchTime(
    @Nullable
    val addTime: String?,
    @Nullable
    val editTime: String?,
    @Nullable
    val id: String?,
    @Nullable
    val time: String?,
    @Nullable
    val timeContent: String?,
    @Nullable
    val timeType: String?
)
