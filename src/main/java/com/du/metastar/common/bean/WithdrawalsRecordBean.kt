/*
 * Wraps withdrawal-record paging data; pageInfo is nullable, so callers must check it.
 */
package com.du.metastar.common.bean

data class WithdrawalsRecordBean(
    val pageInfo: WithdrawalsRecordPageInfo?
)
