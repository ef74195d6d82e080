/*
 * Wraps one nullable returnApplyId string, so equality compares only that value.
 */
package com.du.metastar.common.bean

data class ReturnApplyBean(
    val returnApplyId: String?
)
