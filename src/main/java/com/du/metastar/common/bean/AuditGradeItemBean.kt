/*
 * Mutable holder of a drawable resource id, name, description and dialog text; icon defaults to
 * zero.
 */
package com.du.metastar.common.bean

import androidx.annotation.DrawableRes

data class AuditGradeItemBean(
    @DrawableRes
    var icon:Int = 0,
    var name:String? = null,
    var desc:String? = null,
    var dialogContent:String? = null
)
