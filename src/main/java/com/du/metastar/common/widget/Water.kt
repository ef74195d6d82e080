/*
 * Data holder with mutable, nullable name, image, path and coordinates, plus a non-null jumpType.
 */
package com.du.metastar.common.widget

data class Water(
    var name: String?,
    var imageUrl: String?,
    var path:String?,
    var x: Float?,
    var y: Float?,
    val jumpType:String
)
