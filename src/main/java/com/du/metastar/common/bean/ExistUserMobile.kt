/*
 * Holds a single non-null String, isExistUserMobile, stored as text rather than as a Boolean.
 */
package com.du.metastar.common.bean

data class ExistUserMobile(
    val isExistUserMobile: String
)
