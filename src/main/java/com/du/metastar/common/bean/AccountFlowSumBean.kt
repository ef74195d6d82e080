/*
 * Holds an immutable name and its sum amount, both kept as strings rather than numbers.
 */
package com.du.metastar.common.bean

data class AccountFlowSumBean(
    val name: String,
    val sumAmount: String,
)
