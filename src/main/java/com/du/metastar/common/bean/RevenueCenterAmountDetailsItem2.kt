/*
 * Holds display data for one row: two help flags with dialog text, hint texts, two names and two
 * nullable contents.
 */
package com.du.metastar.common.bean

import app.util.AppUtils
import com.du.metastar.common.R

/**
 * The text color default is fetched through AppUtils on every construction that omits it.
 */
data class RevenueCenterAmountDetailsItem2 (

    var item2ShowHelp1 : Boolean = true,

    var item2ShowHelp1DialogContent : String = "",

    var item2ShowHelp2 : Boolean = true,

    var item2ShowHelp2DialogContent : String = "",


    var  item2HelpContent1  : String  = "",          //温馨提示


    var  item2HelpContent2  : String  = "",

    var  item2Name1  : String  = "",

    var  item2Name2  : String  = "",

    var  item2Content1  : String?  = "",

     var item2Content2  : String?  = "",

    var item2Content2TextColor : Int = AppUtils.getColorById(R.color.color_000000)
)
