/*
 * Pairs a nullable code with a nullable companyName, and either one can be null.
 */
package com.du.metastar.common.bean

data class ExpressCompanyItem(
    val code: String?,
    val companyName: String?

)
