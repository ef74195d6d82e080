/*
 * Carries one integer field, isRealName, which has no default value.
 */
package com.du.metastar.common.bean

data class RealNameByOauthBean(
    val isRealName: Int,
)
