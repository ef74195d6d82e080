/*
 * Serializable id and title pair, so it can be passed as a serializable value; both fields may be
 * null.
 */
package com.du.metastar.common.bean

import java.io.Serializable

import androidx.annotation.Nullable

data class OrderReasonItemBean(
    @Nullable
    val id: String?,
    @Nullable
    val title: String?
) : Serializable
