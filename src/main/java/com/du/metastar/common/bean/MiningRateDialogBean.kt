/*
 * Holds three nullable, read-only strings: a rate message, a double type and a has-double message.
 */
package com.du.metastar.common.bean

data class MiningRateDialogBean(
    val miningRateMsg :String?,
    val doubleType :String?,
    val miningHasDoubleMsg :String?,
)
