/*
 * Holds nullable string freight and return amounts; only freightAmount can be reassigned.
 */
package com.du.metastar.common.bean

data class RefundAmountBean(
    var freightAmount: String?,
    val returnAmount: String?
)
