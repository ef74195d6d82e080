/*
 * Mutable ad settings whose fields all default to empty strings. The public properties posId,
 * awardType and awardTypeDetail have no storage of their own. Each one reads and writes straight
 * through to the private fields adNumber, adLocationId and adLocationName, so every pair always
 * holds the same value.
 */
package com.du.metastar.common.bean

class AdSwitchConfig {

    var adPlatform = "" //广告运营平台

    var adType: String = "" //广告类型

    private var adNumber: String = "" //广告位id

    var posId: String
        get() = adNumber
        set(adPosId) {
            adNumber = adPosId
        }

    private var adLocationId: String = "" //广告位类型

    var awardType: String
        get() = adLocationId
        set(awardType) {
            adLocationId = awardType
        }

    private var adLocationName: String = "" //广告位类型详情

    var awardTypeDetail: String
        get() = adLocationName
        set(awardTypeDetail) {
            adLocationName = awardTypeDetail
        }

}
