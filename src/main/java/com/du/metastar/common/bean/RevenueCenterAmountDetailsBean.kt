package com.du.metastar.common.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * itemType lives outside the constructor, so equals, hashCode and copy ignore it.
 */
data class RevenueCenterAmountDetailsBean(

    var type: Int = 1,

    var item1:RevenueCenterAmountDetailsItem1?= null,


    var item2: RevenueCenterAmountDetailsItem2?= null
) : MultiItemEntity {

    // Starts out equal to type; can be changed on its own afterwards
    override var itemType: Int = type

}
