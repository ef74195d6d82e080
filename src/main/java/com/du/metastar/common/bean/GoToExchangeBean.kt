/*
 * Three non-null Strings; confSwitch is text rather than a Boolean, so callers must compare its
 * value.
 */
package com.du.metastar.common.bean

data class GoToExchangeBean(
    val confSwitch: String,//是否开启跳转链接
    val path: String,//跳转的url
    val context: String
)
