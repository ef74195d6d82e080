package com.du.metastar.common.bean

import annotations.NonNull2

/**
 * jumpType may be omitted, but itemName and itemContent have no default and must be given.
 */
data class OrderSelectService(
    @NonNull2
    var jumpType: String = "",
    @NonNull2
    var itemName: String,
    @NonNull2
    var itemContent: String)
