/*
 * Wraps exactly one AdvertisementVideo, which carries the timeOut value.
 */
package com.du.metastar.common.bean

data class AdvertisementVideoBean(
    val advertisementVideo: AdvertisementVideo
)
