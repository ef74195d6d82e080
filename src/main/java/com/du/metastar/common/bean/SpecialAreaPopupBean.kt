/*
 * Immutable wrapper around one non-null Boolean flag, isPopup.
 */
package com.du.metastar.common.bean

data class SpecialAreaPopupBean(
    val isPopup: Boolean,
)
