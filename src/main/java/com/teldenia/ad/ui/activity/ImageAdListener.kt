/*
 * Ad callback tied to one controller in a list of shown ads. It reports errors, clicks and closes
 * to AwardLogger with the controller's position and the list size, and it also writes errors to
 * the module log. Show events are ignored.
 */
package com.teldenia.ad.ui.activity

import app.ad.award.AwardLogger
import app.ad.base.AdController
import callback.AdCallback
import callback.AdCallback2
import logging.Logger

class ImageAdListener(
    private val index: Int,
    private val adList: List<AdController<AdCallback2>>,
    private val adController: AdController<AdCallback2>
) : AdCallback() {
    override fun onAdError(code: String?, errMsg: String?) {
        Logger.log("module_ad", "awardError-----大错误---${errMsg}")
        AwardLogger.logAwardError(index, adList.size, adController, code, errMsg)
    }

    override fun onAdClick() {
        AwardLogger.logAwardClick(index, adList.size, adController)
    }

    override fun onAdShow() {
    }

    override fun onAdClose(
        success: Boolean,
        msg: String?
    ) {
        AwardLogger.logAwardClose(index, adList.size, adController)
    }

}
