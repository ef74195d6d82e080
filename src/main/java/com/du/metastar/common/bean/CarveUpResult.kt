/*
 * Holds a non-null bizCode and bizMsg pair; both must be given at construction.
 */
package com.du.metastar.common.bean

data class CarveUpResult(
    val bizCode: String,
    val bizMsg: String
)
