package com.du.metastar.common.bean

/**
 * status 0 means not verified and 3 verified.
 */
data class RealNameBean(
    val status: Int?,
    val name: String?,
    val idCard: String?
)
