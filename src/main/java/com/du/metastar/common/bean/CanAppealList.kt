/*
 * Wraps a non-null list of CanAppealBean entries, unlike the nullable lists elsewhere.
 */
package com.du.metastar.common.bean

data class CanAppealList(
    val list:List<CanAppealBean>
)
