/*
 * Wraps a nullable list of AuditConfiguration entries in one object.
 */
package com.du.metastar.common.bean

data class AuditConfigurationBean(
    val list: List<AuditConfiguration>?
)
