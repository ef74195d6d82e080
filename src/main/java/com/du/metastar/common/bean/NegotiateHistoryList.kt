/*
 * Pairs a nullable history-entry list with a nullable apply record.
 */
package com.du.metastar.common.bean

data class NegotiateHistoryList(
    val appHistories: List<AppHistory>?,
    val apply: Apply?
)
