/*
 * Pairs a nullable ReturnApply entity with the nullable strings consigneeSnap, maxProductNum,
 * refuse, sku and waitForReturn.
 */
package com.du.metastar.common.bean

data class ReturnDetail(
    val consigneeSnap: String?,
    val maxProductNum: String?,
    val refuse: String?,
    val entity: com.du.metastar.common.bean.ReturnApply?,
    val sku: String?,
    val waitForReturn: String?
)
