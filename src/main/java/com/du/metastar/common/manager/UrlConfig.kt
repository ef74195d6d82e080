package com.du.metastar.common.manager

import android.os.Bundle
import app.util.AppUtils

/** The web pages the app opens, served by the backend of the current environment (AppUtils.getBaseUrl). */
object UrlConfig {

    private val pages = mapOf(
        "debugPage" to "/h5/debug.html",
        "kyc" to "/h5/kyc.html",
        "MyAssets" to "/h5/assets.html",
        "recruit" to "/h5/recruit.html"
    )

    val H5_PRIVACY_POLICY: String
        get() = AppUtils.getBaseUrl() + "/h5/privacy.html"

    val H5_AGREEMENT: String
        get() = AppUtils.getBaseUrl() + "/h5/agreement.html"

    val discoverUrl: String
        get() = AppUtils.getBaseUrl() + "/h5/discover.html"

    /** Opens the page configured for [key] (one of [pages]) in the app's web view. */
    fun openWebView(key: String) {
        pages[key]?.let { openUrl(AppUtils.getBaseUrl() + it) }
    }

    /** A meta:// link opens its screen; any other URL opens in the app's web view. */
    fun openUrl(url: String) {
        if (AppUtils.handleMetaUrl(url)) return
        val bundle = Bundle()
        bundle.putString("url", url)
        AppUtils.navigateTo("/common/WebViewActivity", bundle)
    }
}
