/*
 * A share payload: mutable, nullable title, text, link and bitmap.
 */
package com.du.metastar.common.bean

import android.graphics.Bitmap

class ShareContent {
    var title: String? = null
    var content: String? = null
    var url: String? = null
    var imgData: Bitmap? = null
}
