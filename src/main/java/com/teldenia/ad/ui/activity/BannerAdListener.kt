/*
 * Banner ad callback whose error and close handlers are empty, so both events are ignored.
 */
package com.teldenia.ad.ui.activity

import callback.AdCallback

class BannerAdListener : AdCallback() {
    override fun onAdError(code: String?, errMsg: String?) {
    }

    override fun onAdClose(
        success: Boolean,
        msg: String?
    ) {
    }

}
