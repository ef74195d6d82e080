/*
 * Describes one award row: title, intent, url, award amount as text, description, ad SDK and
 * umengId.
 */
package com.du.metastar.common.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class AwardLinkBean(
    var type: Int,
    var title: String?,
    var intent: String?,
    var url: String?=null ,
    var awardNum:String?,
    var desc:String?,
    var adSdk:IAdSdk?,
    var umengId:String
):MultiItemEntity{
    /**
     * itemType is copied from type once at construction, so later changes to type leave it
     * unchanged.
     */
    override val itemType: Int = type
}
