package com.du.metastar.common.bean

import tc.NonNull2

/**
 * shareUrl is a non-null String with no default, so Kotlin callers must always supply it.
 */
data class ShareVideoBean(
    @NonNull2
    val shareUrl: String,
)
