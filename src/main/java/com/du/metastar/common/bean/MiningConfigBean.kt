/*
 * Wraps one nullable MineConfig, so readers must null-check it before reading its fields.
 */
package com.du.metastar.common.bean

data class MiningConfigBean(
    val mineConfig: MineConfig?
)
