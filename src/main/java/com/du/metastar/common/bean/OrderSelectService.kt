/*
 * Holds an item name and content; jumpType defaults to empty when not given.
 */
package com.du.metastar.common.bean

import androidx.annotation.NonNull

data class OrderSelectService(
    @NonNull
    var jumpType: String = "",
    @NonNull
    var itemName: String,
    @NonNull
    var itemContent: String)
