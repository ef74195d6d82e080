package com.du.metastar.common.bean

import annotations.NonNull2

/**
 * Wrapper whose single result is a non-null RefundAmountBean with no default.
 */
data class RefundAmount(
    @NonNull2
    val result: RefundAmountBean
)
