/*
 * Holds one configuration entry with a nullable id, sort value and title.
 */
package com.du.metastar.common.bean

data class AuditConfiguration(
    val id: Int?,
    val sort: Int?,
    val title: String?
)
