/*
 * Wraps a nullable list of Result entries, so callers must handle a null list.
 */
package com.du.metastar.common.bean

data class LogisticsBean(
    val resultList: List<Result>?
)
