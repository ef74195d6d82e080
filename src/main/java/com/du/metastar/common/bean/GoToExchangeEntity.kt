/*
 * Wraps a single non-null GoToExchangeBean under the field entity.
 */
package com.du.metastar.common.bean

data class GoToExchangeEntity(
    val entity: GoToExchangeBean
)
