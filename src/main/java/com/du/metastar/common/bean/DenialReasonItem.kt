package com.du.metastar.common.bean

/***
 *描述：拒绝原因
 */
data class DenialReasonItem(
    var name: String?,
    var select: Boolean
)
