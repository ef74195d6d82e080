/*
 * Holds a single nullable access token string.
 */
package com.du.metastar.common.bean

data class AccessTokenBean(
    val accessToken: String?
)
