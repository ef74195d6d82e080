/*
 * Hosts the discover web page in an X5 WebView and routes its navigation: download links go to the
 * system browser, payment-app schemes go to external apps, a WeChat Pay web prefix is loaded with
 * a Referer header, and other links load in place. Before each load, loadDiscoverUrl records the
 * discover page's scheme and host in businessHost. That value is passed to bindBridge on every
 * page start and on every in-place navigation. isError is cleared when a page starts, set by load
 * or SSL errors, and read when the page finishes to decide whether the refresh panel shows.
 */
package com.du.metastar.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import logging.Logger
import app.share.WebJsBridge
import app.util.AppUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.R
import com.du.metastar.common.application.BaseApplication
import com.du.metastar.common.base.BaseFragment
import com.du.metastar.common.manager.UrlConfig
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.net.MalformedURLException
import java.net.URL
import java.util.HashMap

@Route(path = "/app/DiscoverFragment")
class DiscoverFragment : BaseFragment() {

    companion object {
        private const val TP_PAY_SCHEME = "tpoutside://"
        private const val YUN_SHAN_FU_SCHEME = "upwrp://"
        private const val WEBCHAT_PAY_SCHEME = "weixin://"
        private const val DOWN_URL = "https://download"
        private const val ALIPAYS_SCHEME = "alipay"
        private const val HTTP = "http://"
        private const val HTTPS = "https://"
    }

    /**
     * Each getter looks the view up again on every access and throws IllegalStateException once
     * the fragment has no view.
     */
    private val layout_loading_hint: View get() = requireView().findViewById<View>(R.id.layout_loading_hint)
    private val ll_refresh: View get() = requireView().findViewById<View>(R.id.ll_refresh)
    private val mWebView: WebView get() = requireView().findViewById<WebView>(R.id.mWebView)
    private val tv_refresh: TextView get() = requireView().findViewById<TextView>(R.id.tv_refresh)

    private val chromeClient = DiscoverChromeClient()
    private val client = object : WebViewClient() {
        // Errors reported during the load have already set isError by this point, so a failed page
        // ends with the loading hint hidden and the refresh panel shown.
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            layout_loading_hint.setVisibility(View.GONE)
            ll_refresh.setVisibility(if (isError) View.VISIBLE else View.GONE)
        }

        // Rebinds the bridge for the new URL and clears the error flag, so an error from the
        // previous page does not show the refresh panel for this one.
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            bindBridge(url)
            isError = false
            layout_loading_hint.setVisibility(View.VISIBLE)
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            Logger.log("onReceivedError", "errorCode:$errorCode" + " description:$description" + " failingUrl:$failingUrl")
            // showLoadError makes the following onPageFinished reveal the refresh panel.
            showLoadError()
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            // 证书校验失败时不继续加载
            handler?.cancel()
            showLoadError()
        }

        // Always returns true, so the WebView never navigates on its own; every URL either goes to
        // another app or is loaded here explicitly. The checks run in order, so a download link is
        // handled before any scheme test.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Logger.log("", "跳转地址==$url")
            when {
                url.startsWith(DOWN_URL) -> {
                    startSystemBrowser(url)
                    return true
                }
                url.startsWith(WEBCHAT_PAY_SCHEME) -> {
                    startActivityPay(url)
                    return true
                }
                url.startsWith(TP_PAY_SCHEME) -> {
                    startActivityPay(url)
                    return true
                }
                url.startsWith(ALIPAYS_SCHEME) -> {
                    startActivityPay(url)
                    return true
                }
                url.startsWith(YUN_SHAN_FU_SCHEME) -> { // 云闪付
                    startActivityPay(url)
                    return true
                }
                else -> {
                    if (url.startsWith(weChatUrl)) {
                        val extraHeaders = HashMap<String, String>()
                        extraHeaders["Referer"] = businessHost
                        bindBridge(url)
                        view.loadUrl(url, extraHeaders)
                        return true
                    }
                    // When either AppUtils check returns true the URL is not loaded here, yet true
                    // is still returned, so the WebView does not load it either.
                    if (!AppUtils.handleMetaUrl(url) && !AppUtils.isSpecialScheme(url)) {
                        bindBridge(url)
                        view.loadUrl(url)
                    }
                    return true
                }
            }
        }
    }

    /**
     * Set by showLoadError, cleared in onPageStarted and read in onPageFinished.
     */
    private var isError = false

    private var jsInterface: WebJsBridge? = null

    /**
     * Scheme plus host of UrlConfig.discoverUrl, set by getBusinessHost; empty when that URL is
     * neither http nor https or cannot be parsed.
     */
    private var businessHost = ""

    private var weChatUrl = "https://wx.tenpay.com"

    override fun initListen() {
        // Reloads the discover page, which also hides the refresh panel and shows the loading
        // hint.
        tv_refresh.setOnClickListener { loadDiscoverUrl() }
    }

    override fun initData() {
    }

    override fun getLayoutRes(): Int = R.layout.fragment_discover

    override fun initView() {
        initWebView()
        loadDiscoverUrl()
    }

    private fun showLoadError() {
        isError = true
        layout_loading_hint.setVisibility(View.GONE)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // The bridge is created before any page loads because bindBridge passes jsInterface from
        // the first onPageStarted onward; pages reach it under the name "Android".
        jsInterface = WebJsBridge(requireActivity(), null)
        mWebView.addJavascriptInterface(jsInterface, "Android")
        val webSetting = mWebView.settings
        webSetting.setDatabaseEnabled(true)
        val databasePath = BaseApplication.application.getDir("database", Context.MODE_PRIVATE).path
        webSetting.setGeolocationEnabled(true)
        webSetting.setGeolocationDatabasePath(databasePath)
        webSetting.javaScriptEnabled = true
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        webSetting.allowFileAccess = true
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSetting.useWideViewPort = true
        webSetting.setSupportMultipleWindows(true)
        webSetting.setSupportZoom(false)
        webSetting.builtInZoomControls = false
        webSetting.setAppCacheEnabled(true)
        webSetting.domStorageEnabled = true
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE)
        // LOAD_NO_CACHE makes each load go to the network rather than the HTTP cache.
        webSetting.cacheMode = WebSettings.LOAD_NO_CACHE
        webSetting.pluginState = WebSettings.PluginState.ON_DEMAND
        // Fixing textZoom at 100 keeps page text from scaling with the system font size.
        webSetting.textZoom = 100
        val x5WebViewExtension = mWebView.x5WebViewExtension
        // Without an X5 extension, the scroll bar is styled through the standard View API instead.
        if (null != x5WebViewExtension) {
            x5WebViewExtension.setVerticalTrackDrawable(null)
            x5WebViewExtension.setVerticalScrollBarEnabled(false)
        } else {
            mWebView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        }
        mWebView.setBackgroundColor(AppUtils.getColor(R.color.color_101010))
        mWebView.webViewClient = client
        mWebView.webChromeClient = chromeClient
    }

    /**
     * 加载发现地址
     */
    private fun loadDiscoverUrl() {
        // businessHost must be computed before loadUrl, because onPageStarted for this load passes
        // it to bindBridge.
        getBusinessHost(UrlConfig.discoverUrl)
        ll_refresh.setVisibility(View.GONE)
        layout_loading_hint.setVisibility(View.VISIBLE)
        mWebView.loadUrl(UrlConfig.discoverUrl)
    }

    /** Only pages of the discover page's host keep the native bridge and file access. */
    private fun bindBridge(url: String?) = WebJsBridge.bind(mWebView, jsInterface, url, businessHost)

    private fun startActivityPay(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (ex: Exception) {
            if (url.startsWith(WEBCHAT_PAY_SCHEME)) { // 微信
                toast(R.string.toast_install_wechat_client)
            } else if (url.startsWith(TP_PAY_SCHEME)) {
                toast(R.string.toast_install_tp_client)
            } else if (url.startsWith(YUN_SHAN_FU_SCHEME)) { // 云闪付
                toast(R.string.toast_install_yun_shan_fu_client)
            } else if (url.startsWith(ALIPAYS_SCHEME)) { // 支付宝
                toast(R.string.toast_install_alipay_client)
            } else {
                toast(R.string.toast_install_client)
            }
        }
    }

    private fun startSystemBrowser(url: String) {
        val intent = Intent("android.intent.action.VIEW")
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    override fun onDestroyView() {
        // Detaching both clients before destroy() keeps late page callbacks from reaching the view
        // getters after the view is gone.
        mWebView.apply {
            this.stopLoading()
            this.webChromeClient = null
            this.webViewClient = null
            this.destroy()
        }
        jsInterface?.clearActivity()
        jsInterface = null
        super.onDestroyView()
    }

    override fun onPause() {
        mWebView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mWebView.onResume()
        // Calls the page's global onResume function on every resume; EvaluateJsCallback ignores
        // the returned value.
        mWebView.evaluateJavascript("javascript:onResume()", EvaluateJsCallback())
    }

    /**
     * 取地址的协议和主机, 作为Referer使用
     */
    private fun getBusinessHost(url: String) {
        try {
            businessHost = if (!TextUtils.isEmpty(url) && url.startsWith(HTTP)) {
                HTTP + URL(url).host
            } else if (!TextUtils.isEmpty(url) && url.startsWith(HTTPS)) {
                HTTPS + URL(url).host
            } else {
                ""
            }
        } catch (e: MalformedURLException) {
            businessHost = ""
        }
    }

}
