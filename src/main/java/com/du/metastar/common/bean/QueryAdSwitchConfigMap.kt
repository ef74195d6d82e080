package com.du.metastar.common.bean

import annotations.NonNull2

data class QueryAdSwitchConfigMap (
    @NonNull2
    val adSwitchConfigMap:Map<String?, List<@JvmSuppressWildcards AdSwitchConfig?>?>
)
