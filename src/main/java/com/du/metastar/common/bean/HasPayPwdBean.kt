/*
 * A non-null flag for whether a pay password exists.
 */
package com.du.metastar.common.bean

data class HasPayPwdBean(
    val isExist: Boolean
)
