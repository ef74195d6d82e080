/*
 * Bundles the express company, number and phone, a nullable LogisticsItemBean list, and the
 * product image, name and status.
 */
package com.du.metastar.common.bean

data class Result(
    val expressCompany: String?,
    val expressNumber: String?,
    val expressPhone: String?,
    val list: List<LogisticsItemBean>?,
    val productImg: String?,
    val productName: String?,
    val status: String?
)
