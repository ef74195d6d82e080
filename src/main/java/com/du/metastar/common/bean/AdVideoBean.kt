/*
 * Holds a mutable pair of an integer video type and a video URL string.
 */
package com.du.metastar.common.bean

data class AdVideoBean(var videoType: Int, var videoUrl: String)
