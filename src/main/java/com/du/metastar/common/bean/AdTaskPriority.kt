/*
 * Holds a list of AdSwitchConfig entries, which may be null as well as empty.
 */
package com.du.metastar.common.bean

data class AdTaskPriority(
    val adSwitchConfigList: List<AdSwitchConfig>?
)
