/*
 * Holds a nullable list of TableScreenManagement entries.
 */
package com.du.metastar.common.bean

data class Interstitials(
    val tableScreenManagements: List<TableScreenManagement>?
)
