/*
 * Holds one selectable option; only isSelect can change after construction.
 */
package com.du.metastar.common.bean

data class SelectStatusBean(val type: Int, val title: String, val imageRes: Int, var isSelect: Boolean)
