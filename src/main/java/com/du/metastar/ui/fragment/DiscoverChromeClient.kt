/*
 * Chrome client for the discover WebView: it answers every geolocation prompt with a denial that
 * is not remembered, ignores progress updates and leaves page titles to the default handling.
 */
package com.du.metastar.ui.fragment

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

class DiscoverChromeClient : WebChromeClient() {

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissionsCallback?) {
        callback?.invoke(origin, false, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    override fun onProgressChanged(webView: WebView?, newProgress: Int) {
    }

    override fun onReceivedTitle(webView: WebView, title: String) {
        super.onReceivedTitle(webView, title)
    }

}
