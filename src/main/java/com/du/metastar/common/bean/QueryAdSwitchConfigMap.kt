/*
 * Maps keys to nullable AdSwitchConfig lists; the annotation keeps wildcard types out of the list
 * type Java code sees.
 */
package com.du.metastar.common.bean

import androidx.annotation.NonNull

data class QueryAdSwitchConfigMap (
    @NonNull
    val adSwitchConfigMap:Map<String?, List<@JvmSuppressWildcards AdSwitchConfig?>?>
)
