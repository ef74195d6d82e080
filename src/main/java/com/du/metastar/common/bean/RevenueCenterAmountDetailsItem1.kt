/*
 * Plain data holder for one row: a top-line thickness flag and three name strings.
 */
package com.du.metastar.common.bean

data class RevenueCenterAmountDetailsItem1 (
        //true :  上部粗线  false:  上部细线
        var item1ShowThickLine : Boolean = false,

        var item1Name1 : String = "",

        var item1Name2 : String = "",

        var item1Name3 : String = "",

        var itemType: String = "1"
)
