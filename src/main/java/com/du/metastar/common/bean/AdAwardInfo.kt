/*
 * Two mutable nullable strings: custom data and the ad platform.
 */
package com.du.metastar.common.bean

class AdAwardInfo {
    var customData: String? = null
    var adPlatform: String? = null
}
