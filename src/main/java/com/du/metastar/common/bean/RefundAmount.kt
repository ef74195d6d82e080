/*
 * Wraps a single non-null RefundAmountBean in its result field.
 */
package com.du.metastar.common.bean

import androidx.annotation.NonNull

data class RefundAmount(
    @NonNull
    val result: RefundAmountBean
)
