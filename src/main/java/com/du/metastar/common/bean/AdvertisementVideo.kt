/*
 * Holds a single immutable Long timeOut value in a data class.
 */
package com.du.metastar.common.bean

data class AdvertisementVideo(
    val timeOut: Long,
)
