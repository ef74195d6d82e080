/*
 * One history row: content and time text, both mutable and nullable.
 */
package com.du.metastar.common.bean

data class NegotiationHistoryBean(
    var itemContent: String?,
    var itemTime: String?,
)
