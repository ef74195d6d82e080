package com.du.metastar.common.bean

import java.io.Serializable
import tc.Nullable2

/**
 * tradeType alone is var. Changing it alters equals and hashCode, which matters if instances sit
 * in hashed collections.
 */
data class ShortVideoTrade(
    @Nullable2
    val price: String?,
    @Nullable2
    var tradeType: String?,
    @Nullable2
    val shortVideoId: String?,
    @Nullable2
    val id: String?,
): Serializable
