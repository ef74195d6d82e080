/*
 * Holds one after-sale service's id, type and description; every field may be null.
 */
package com.du.metastar.common.bean

data class AfterSaleServiceItem(
    val desc: String?,
    val productAftersaleServiceId: String?,
    val serviceType: String?
)
