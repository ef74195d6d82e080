package com.du.metastar.common.bean

import java.io.Serializable

import annotations.Nullable2

/**
 * Serializable, so field types must stay serializable; id and title may be null.
 */
data class OrderReasonItemBean(
    @Nullable2
    val id: String?,
    @Nullable2
    val title: String?
) : Serializable
