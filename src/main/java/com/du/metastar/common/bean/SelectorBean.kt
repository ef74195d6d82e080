package com.du.metastar.common.bean

/**
 * Selector筛选框
 */
data class SelectorBean(var selectorStatus: String = "", var selectorType: String = "", var name: String = "")
