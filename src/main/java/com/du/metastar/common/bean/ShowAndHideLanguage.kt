package com.du.metastar.common.bean

import tc.Nullable2

/**
 * The single field is nullable, so readers must handle a missing entity.
 */
data class ShowAndHideLanguage(
    @Nullable2
    val entity: Entity?
)
