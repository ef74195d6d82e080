/*
 * Wraps a web view inflated from a layout, and sets up its settings, JavaScript bridge and clients
 * when constructed. Each constructor calls initView, which applies the settings, exposes the
 * bridge to page scripts, and attaches the view and chrome clients. setUrl records the page's
 * scheme-plus-host origin before loading. Later navigations pass through shouldOverrideUrlLoading,
 * which sends download and payment-scheme URLs to other apps and reloads the rest in place,
 * rebinding the bridge with that origin. goBack steps back through web history on the UI thread
 * and dismisses the dialog given to setDialog once no history remains.
 */
package com.du.metastar.common.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import app.share.WebJsBridge

import app.util.AppUtils

import com.du.metastar.common.R
import com.du.metastar.common.application.BaseApplication
import com.du.metastar.common.dialog.BaseDialog
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import java.net.MalformedURLException
import java.net.URL
import java.util.HashMap

import logging.Logger

class WebViewWrapView : FrameLayout {
    var mWebView: WebView? = null
    private var loading: Boolean = false
    private var pendingReload: Boolean = false
    private var dialog: BaseDialog? = null
    private var jsBridge: WebJsBridge? = null
    private var origin: String = ""
    private val weixinScheme = "weixin://"
    private val alipayScheme = "alipay"
    /**
     * Prefix of pay pages that are loaded inside this view with the origin as Referer, rather than
     * handed to another app.
     */
    private var wechatPayUrl = "https://wx.tenpay.com"
    private val yunShanFuScheme = "upwrp://"
    private val downloadPrefix = "https://download"
    private val httpPrefix = "http://"
    private val httpsPrefix = "https://"

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    fun notifyAppInstalled(packageName: String) {
        Logger.log("", packageName)
        // Calls the page's global appIsInstalled function with the package name as a single-quoted
        // string argument; JsEvaluateCallback ignores whatever it returns.
        mWebView?.evaluateJavascript("javascript:appIsInstalled('$packageName')", JsEvaluateCallback())
    }

    private fun updateOrigin(url: String) {
        try {
            if (!TextUtils.isEmpty(url) && url.startsWith(httpPrefix)) {
                origin = httpPrefix + URL(url).host
            } else if (!TextUtils.isEmpty(url) && url.startsWith(httpsPrefix)) {
                origin = httpsPrefix + URL(url).host
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val mainView = LayoutInflater.from(context).inflate(R.layout.item_web_view_wrap_view, this)
        // Must be set before configureSettings, which dereferences mWebView with !!.
        mWebView= mainView.findViewById(R.id.mWebView)
        mWebView?.setBackgroundColor(AppUtils.getColor(R.color.transparent)) // 设置背景色
        // Remote debugging of web contents is on everywhere except the online environment.
        WebView.setWebContentsDebuggingEnabled(!AppUtils.isOnlineEnv())
        configureSettings()
        mWebView?.setWebViewClient(viewClient)
        attachChromeClient()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureSettings() {
        val settings = mWebView!!.settings

        // Throws ClassCastException if the view is built from a context that is not an Activity,
        // such as the application context.
        val activity = context as Activity
        jsBridge = WebJsBridge(activity, this)

        // Page scripts reach the bridge as window.Android.
        mWebView?.addJavascriptInterface(jsBridge, "Android")

        settings.databaseEnabled = true
        // Geolocation data goes into the app-private "database" directory.
        val dir = BaseApplication.application.getDir("database", Context.MODE_PRIVATE).path
        //启用地理定位
        settings.setGeolocationEnabled(true)
        //设置定位的数据库路径
        settings.setGeolocationDatabasePath(dir)

        // 启用js
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        settings.builtInZoomControls = true
        settings.useWideViewPort = true
        settings.setSupportMultipleWindows(true)

        settings.setAppCacheEnabled(true)
        settings.domStorageEnabled = true
        settings.setGeolocationEnabled(true)
        settings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        settings.pluginState = WebSettings.PluginState.ON_DEMAND


        // Pages are always fetched from the network instead of the HTTP cache, and a text zoom of
        // 100 keeps text at 100 percent.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.textZoom = 100
    }

    /**
     * 跳转至其他应用的URL
     * @param url 连接
     */
    private fun openExternalUrl(url: String) {
        val msg = "url-----------------$url"
        println(msg)
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            // If the context is not an Activity, nothing is started and no toast is shown.
            intent.data = Uri.parse(url)
            (context as? Activity)?.let { it.startActivity(intent) }
        } catch (e: ActivityNotFoundException) {
            if (url.startsWith(weixinScheme)) {
                AppUtils.showToastRes(R.string.toast_install_wechat_client)
            } else if (url.startsWith(yunShanFuScheme)) {
                AppUtils.showToastRes(R.string.toast_install_yun_shan_fu_client)
            } else if (url.startsWith(alipayScheme)) {
                if (url.startsWith("alipay://alipayclient")) {
                    AppUtils.showToastRes(R.string.toast_alipay_jump_error)
                } else {
                    AppUtils.showToastRes(R.string.toast_install_alipay_client)
                }
            } else {
                AppUtils.showToastRes(R.string.toast_install_client)
            }
        }catch (e: Exception){
            // Any other failure to start the activity is only printed.
            e.printStackTrace()
        }
    }

    /**
     * 打开浏览器
     * @param url 连接
     */
    private fun openBrowsableUrl(url: String) {
        // CATEGORY_BROWSABLE limits matches to activities that accept links from a browser. Unlike
        // openExternalUrl, this does not catch ActivityNotFoundException.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.data = Uri.parse(url)
        (context as? Activity)?.let { it.startActivity(intent) }
    }


    private fun attachChromeClient() {
        mWebView?.setWebChromeClient(chromeClient)
    }

    /**
     * Property initializers run before the secondary constructor bodies, so this field and
     * viewClient are already set when initView attaches them.
     */
    private val chromeClient = WebChromeClientImpl()

    private val viewClient = object : WebViewClient() {
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            // Never continue loading over an invalid certificate
            handler?.cancel()
        }
        
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Logger.log("","跳转地址==$url")
            if (url.startsWith(downloadPrefix)) {
                launchBrowsable(this@WebViewWrapView, url)
                return true
            }

            if (url.startsWith(weixinScheme)) {
                //微信支付
                dispatchExternal(this@WebViewWrapView, url)
                return true
            }

            if (url.startsWith(alipayScheme)) {
                //支付宝支付
                dispatchExternal(this@WebViewWrapView, url)
                return true
            }

            if (url.startsWith(yunShanFuScheme)) {
                //云闪付支付
                dispatchExternal(this@WebViewWrapView, url)
                return true
            }

            if (url.startsWith(wechatPayUrl)) {
                val extraHeaders = HashMap<String, String>()
                extraHeaders["Referer"] = origin
                bindBridge(url)
                view.loadUrl(url, extraHeaders)
                return true
            }

            // URLs that AppUtils consumes or flags as special schemes are not loaded at all. All
            // others are reloaded in place after the bridge is rebound for the new URL.
            if (!AppUtils.handleMetaUrl(url) && !AppUtils.isSpecialScheme(url)) {
                bindBridge(url)
                view.loadUrl(url)
            }

            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Rebinds for every page that starts, including loads that never reach
            // shouldOverrideUrlLoading, such as setUrl and goBack.
            bindBridge(url)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }
    }

    /** Only pages of the host set by setUrl keep the native bridge and file access. */
    private fun bindBridge(url: String?) = WebJsBridge.bind(mWebView, jsBridge, url, origin)

    fun setUrl(url: String?) {
        // Origin is recorded before loading so that bindBridge calls triggered by this load
        // already see the new host. A null URL leaves the origin unchanged.
        updateOrigin(url ?: "")

        mWebView?.loadUrl(url)
    }

    fun setDialog(dialog: BaseDialog?) {
        this.dialog = dialog
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    private class WebChromeClientImpl : WebChromeClient() {

        override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissionsCallback?) {
            // Denies every geolocation request, and the false retain flag keeps the answer from
            // being remembered.
            callback?.invoke(origin, false, false)
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            val url = view.url
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
        }

    }

    companion object {
        /**
         * These helpers take the view explicitly so the anonymous client and goBack can reach its
         * private members through one path.
         */
        private fun dispatchExternal(view: WebViewWrapView, url: String) {
            view.openExternalUrl(url)
        }

        private fun launchBrowsable(view: WebViewWrapView, url: String) {
            view.openBrowsableUrl(url)
        }

        private fun goBackOrDismissDialog(view: WebViewWrapView) {
            try {
                // Steps back while page history exists. On the first page it dismisses the dialog
                // set by setDialog, or does nothing if no dialog was set. Any exception is only
                // printed.
                if (view.mWebView != null && view.mWebView!!.canGoBack()) {
                    view.mWebView?.goBack()
                } else {
                    view.dialog?.dismissDialog()
                }
            } catch (e: java.lang.Exception) {
                System.out.print(e.message)
            }
        }

    }

    /**
     * Posts the work to the UI thread so it can be called from other threads, such as the
     * JavaScript bridge. Does nothing when the context is not an Activity.
     */
    fun goBack() {
        (context as? Activity)?.runOnUiThread { goBackOrDismissDialog(this) }
    }
}
