/*
 * Callback interface that receives a bitmap's width and height.
 */
package com.du.metastar.common.utils

interface BitmapSizeListener {
    fun onBitmapSize(bitmapWidth: Int, bitmapHeight: Int)
}
