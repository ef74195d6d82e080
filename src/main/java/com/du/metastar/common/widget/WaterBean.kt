/*
 * Wrapper holding a nullable list of Water items.
 */
package com.du.metastar.common.widget

data class WaterBean(
    val list: List<Water>?
)
