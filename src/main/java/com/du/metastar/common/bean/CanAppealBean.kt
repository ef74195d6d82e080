/*
 * Holds three nullable strings: canAppeal, a tip and foreignType, all kept as text.
 */
package com.du.metastar.common.bean

data class CanAppealBean(
    val canAppeal: String?,
    val tip: String?,
    val foreignType:String?
)
