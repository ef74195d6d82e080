/*
 * Wraps a nullable list of ExpressCompanyItem, so callers must handle both null and empty.
 */
package com.du.metastar.common.bean

data class ExpressCompanyBean(
    val list: List<ExpressCompanyItem>?
)
