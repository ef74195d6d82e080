/*
 * Generic wrapper whose optional welfareDaily payload defaults to null.
 */
package com.du.metastar.common.bean

data class WelfareDailyInfo <T> (
    var welfareDaily: T? = null
)
