/*
 * Immutable value holding a single share URL string, never null.
 */
package com.du.metastar.common.bean

import androidx.annotation.NonNull

data class ShareVideoBean(
    @NonNull
    val shareUrl: String,
)
