/*
 * Wraps a nullable ArrayList of strings; data class equality compares that list.
 */
package com.du.metastar.common.bean

import java.util.ArrayList

data class AuditTaskBean(
    val list: ArrayList<String>?
)
