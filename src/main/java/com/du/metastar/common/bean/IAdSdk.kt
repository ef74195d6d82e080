/*
 * Declares one method, loadAd, which takes an Activity and returns nothing; implementations supply
 * the loading.
 */
package com.du.metastar.common.bean

import android.app.Activity

interface IAdSdk {
    fun loadAd(activity: Activity)
}
