/*
 * Serializable value of nullable strings; only tradeType is var, so it alone can change after
 * construction.
 */
package com.du.metastar.common.bean

import java.io.Serializable
import androidx.annotation.Nullable

data class ShortVideoTrade(
    @Nullable
    val price: String?,
    @Nullable
    var tradeType: String?,
    @Nullable
    val shortVideoId: String?,
    @Nullable
    val id: String?,
): Serializable
