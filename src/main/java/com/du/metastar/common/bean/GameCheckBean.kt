/*
 * A nullable activation flag and a nullable message.
 */
package com.du.metastar.common.bean

data class GameCheckBean(
    val isActivate: Boolean?,
    val msg: String?
)
