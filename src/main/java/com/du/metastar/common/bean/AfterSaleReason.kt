/*
 * Holds a list of AfterSaleReasonItem entries under result, and the list may be null.
 */
package com.du.metastar.common.bean

data class AfterSaleReason(val result: List<AfterSaleReasonItem>?)
