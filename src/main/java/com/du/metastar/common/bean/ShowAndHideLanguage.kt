/*
 * Wraps one nullable Entity; readers must handle a missing entity.
 */
package com.du.metastar.common.bean

import androidx.annotation.Nullable

data class ShowAndHideLanguage(
    @Nullable
    val entity: Entity?
)
