/*
 * Holds one reason entry with every field typed as a string; only returnReasonId can be reassigned
 * after construction.
 */
package com.du.metastar.common.bean

data class AfterSaleReasonItem(
    var returnReasonId: String,
    val reasonName: String,
    val reasonType: String,
    val freightBear: String,
    val isChoice: String
)
