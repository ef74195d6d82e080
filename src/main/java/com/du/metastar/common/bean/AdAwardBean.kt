/*
 * Holds the award amount as nullable text, not as a number.
 */
package com.du.metastar.common.bean

data class AdAwardBean(
    val amount: String?
)
