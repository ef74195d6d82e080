package com.du.metastar.common.bean

/***
 *描述：客服信息
 */
data class CustomerServiceBean(
    val number: String?,
    val image: String?,
)
