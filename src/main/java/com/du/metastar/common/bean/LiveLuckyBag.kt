/*
 * Carries one immutable value, stored as text rather than as a number.
 */
package com.du.metastar.common.bean

data class LiveLuckyBag(
    val amount: String //金额
)
