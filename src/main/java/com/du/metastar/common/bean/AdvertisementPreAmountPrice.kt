/*
 * Wraps one Long amount in a data class, which supplies equality and copy.
 */
package com.du.metastar.common.bean

data class AdvertisementPreAmountPrice(
    val amount: Long
)
