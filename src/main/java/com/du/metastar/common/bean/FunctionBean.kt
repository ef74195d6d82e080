/*
 * A mutable name and drawable resource that MineSettingAdapter shows as a menu row.
 */
package com.du.metastar.common.bean

import androidx.annotation.DrawableRes

class FunctionBean {
    var name: String = ""
    @DrawableRes
    var imageRes: Int = 0
}
