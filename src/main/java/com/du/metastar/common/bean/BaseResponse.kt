/*
 * A response envelope with a non-null code, a non-null msg and a data payload of type T.
 */
package com.du.metastar.common.bean

data class BaseResponse<T>(
    val code: String,
    val msg: String,
    val data: T
)
