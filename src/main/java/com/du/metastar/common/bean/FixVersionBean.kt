/*
 * Wraps a single non-null VersionBeanForFix under the field version.
 */
package com.du.metastar.common.bean

data class FixVersionBean(
    val version: VersionBeanForFix
)
