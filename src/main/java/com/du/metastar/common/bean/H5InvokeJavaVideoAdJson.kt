/*
 * Holds an awardType String and a non-null String-to-String map, adPostIdParams.
 */
package com.du.metastar.common.bean

data class H5InvokeJavaVideoAdJson(
    val awardType: String,
    val adPostIdParams: Map<String, String>
)
