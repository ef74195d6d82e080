/*
 * Immutable pair of an Int icon value and a non-null name.
 */
package com.du.metastar.common.bean

import androidx.annotation.NonNull

data class SignUpBean(
    val icon: Int,
    @NonNull val name: String,
)
