/*
 * Version info: the number and info strings are non-null, and the URL is nullable.
 */
package com.du.metastar.common.bean

data class VersionCodeBean(
    val version: VersionBean?
) {
    data class VersionBean(
        val androidVersionNumber: String,
        val androidInfo: String,
        val androidUrl: String?
    )
}
