/*
 * Holds a nullable isOk string and a nullable list of AfterSaleServiceItem entries.
 */
package com.du.metastar.common.bean

data class AfterSaleService(val isOk: String?, val list: List<AfterSaleServiceItem>?)
