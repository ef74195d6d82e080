package com.du.metastar.common.bean

import tc.NonNull2

/**
 * icon is a plain Int while name must be a non-null String; neither has a default.
 */
data class SignUpBean(
    val icon: Int,
    @NonNull2 val name: String,
)
