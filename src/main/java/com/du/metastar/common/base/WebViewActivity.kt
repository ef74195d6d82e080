/*
 * Hosts an H5 page inside an X5 WebView and connects it to native features. initView reads the
 * "url" extra, derives BUSINESS_HOST from it, applies the settings, installs `client` and
 * `chromeClient`, then loads the page. The page reaches native code through the WebJsBridge
 * exposed as window.Android, which bindBridge rebinds to each URL as it starts loading. Native
 * code answers by calling global JavaScript functions through evaluateJavascript. Shared state
 * ties the callbacks together: isError is set by load errors and cleared in onPageFinished,
 * mUploadMessagesAboveL keeps a pending file-chooser callback until a picker result arrives, and
 * EventBus registration runs from initView to onDestroy.
 */
package com.du.metastar.common.base

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import app.activityresult.ActivityResultCallback
import app.ad.widget.AnalyticsHelper
import app.share.WebJsBridge

import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.common.R
import com.du.metastar.common.application.BaseApplication
import com.du.metastar.common.bean.UploadImageResultBean
import com.du.metastar.common.dialog.LogoutGameDialog
import com.du.metastar.common.manager.StatusBarStyle
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import com.du.metastar.common.utils.KeyboardHeightWatcher
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.umeng.analytics.MobclickAgent
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.ui.MatisseActivity

import image.ImageHelper
import org.apache.commons.lang3.StringEscapeUtils

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader

import kotlin.LazyThreadSafetyMode

import logging.log
import logging.logWarning

import com.zhihu.matisse.Matisse

import net.bravelin.LoadingObserver

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.greenrobot.eventbus.ThreadMode

import com.zhihu.matisse.engine.impl.GlideEngine

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import app.util.AppUtils
import app.util.AppUtils.navigateTo
import app.util.AppUtils.showToastRes
import app.util.AppUtils.tintImage

/**
 * 通过内嵌web页面实现的混合开发管理者
 */
@Route(path = "/common/WebViewActivity")
open class WebViewActivity : BaseActivity() {
    /**
     * Each view is looked up on first access. NONE skips synchronization, so these must only be
     * read from the main thread and only after the layout is inflated; a null lookup fails at once
     * because the declared types are non-null.
     */
    val cl_title_bar: View by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.cl_title_bar) }
    val ic_close_for_web_view: ImageView by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.ic_close_for_web_view) }
    val iv_back_for_web_view: ImageView by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.iv_back_for_web_view) }
    val ll_refresh: View by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.ll_refresh) }
    val mWebView: WebView by lazy(LazyThreadSafetyMode.NONE) { findViewById<WebView>(R.id.mWebView) }
    val progress_bar: ProgressBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<ProgressBar>(R.id.progress_bar) }
    val statusBarView: View by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.statusBarView) }
    val tv_refresh: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tv_refresh) }
    val tv_title_for_web_view: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tv_title_for_web_view) }
    val tv_title_right_for_web_view: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tv_title_right_for_web_view) }
    /**
     * Every view id looked up by the lazy fields above must exist in this layout.
     */
    override fun getLayoutRes(): Int {
        return R.layout.activity_webview
    }

    override fun initData() {}
    /**
     * The order matters. BUSINESS_HOST has to be set before the first load, because onPageStarted
     * passes it to bindBridge. initWebViewSettings creates jsInterface before either client can
     * run. With an empty url the method returns early, so no clients are installed and nothing
     * loads.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        //当Web Client运行时，不可能去关闭WebContent Debugging，因为这需要重启WebView。
        //因此，你需要像下面这行一样来设置WebContent Debugging的开关
        //使用此API，你可以开启或者关闭Web内容的调试功能，而不用关心Web Client在做什么。
        WebView.setWebContentsDebuggingEnabled(!AppUtils.isOnlineEnv())
        val url = intent.getStringExtra("url")
        // This flag is kept for finishPage, where a game page asks for confirmation before
        // closing.
        isGameUrl = intent.getBooleanExtra("is_show_game_url", false)
        if (isGameUrl) {
            //统计打开游戏事件
            AnalyticsHelper.trackEvent(this, "click_open_game")
        }
        if (TextUtils.isEmpty(url)) {
            toast(getString(R.string.url_empty))
            return
        }
        // 取地址的协议和主机, 作为Referer使用
        if (url!!.startsWith(HTTP) || url.startsWith(HTTPS)) BUSINESS_HOST = url.substringBefore("//") + "//" + Uri.parse(url).host
        // This creates and registers jsInterface, so it must run before the WebViewClient can call
        // bindBridge.
        initWebViewSettings()
        mWebView!!.setWebViewClient(client)
        setChromeClient()
        mWebView.loadUrl(url)
        // Keyboard show and hide events are forwarded to the page as keyBoardShow(height) and
        // keyBoardHide().
        setSoftKeyListener()
    }

    /**
     * The title starts empty; it is filled later by page titles, the "title" extra or
     * setWebPageTitle.
     */
    override fun initTitle(): String? {
        return ""
    }

    override fun setStatusBar() {
        StatusBarStyle.setStatusBarDarkFont(this, false)
    }

    /**
     * Refresh reloads the URL from the intent, not the page currently shown. Back walks the
     * WebView history first, and close finishes the activity directly.
     */
    override fun initListen() {
        tv_refresh?.setOnClickListener(View.OnClickListener { reloadUrl() })
        iv_back_for_web_view?.setOnClickListener(View.OnClickListener { onBackPressed() })
        ic_close_for_web_view?.setOnClickListener(View.OnClickListener { finish() })
    }

    //软键盘监听
    private var softKeyBoardListener: KeyboardHeightWatcher? = null
    /**
     * The watcher is kept in a field so it stays referenced while the activity lives; its
     * callbacks call the H5 keyboard notifiers.
     */
    private fun setSoftKeyListener() {
        softKeyBoardListener = KeyboardHeightWatcher.create(this, object :
            KeyboardHeightWatcher.KeyboardListener {
            override fun onKeyboardShown(height: Int) {
                keyBoardShowForH5(height)
            }

            override fun onKeyboardHidden(height: Int) {
                keyBoardHideForH5()
            }

        })
    }

    /**
     * Holds the callback from onShowFileChooser until a picker returns. Every picker path delivers
     * either a Uri array or null and then clears this field, so a later chooser request is not
     * taken for a duplicate.
     */
    var mUploadMessagesAboveL: ValueCallback<Array<Uri?>>? = null
    /**
     * Set by markError in the WebViewClient. onPageFinished reads it to decide whether the refresh
     * panel shows, then resets it for the next load.
     */
    private var isError = false
    /**
     * setTitleRight returns early only while this is true.
     */
    private var isFirst = false
    /**
     * Created in initWebViewSettings; onDestroy calls clearActivity on it and drops the reference.
     */
    private var jsInterface: WebJsBridge? = null
    /**
     * Calls the page's global onResume() on every resume, including the first one right after
     * initView. If the page has not defined that function yet, the call fails inside the page and
     * the empty callback ignores it.
     */
    override fun onResume() {
        super.onResume()
        if (mWebView != null) {
            mWebView!!.evaluateJavascript(
                "javascript:onResume()"
            ) { }
        }
    }

    /**
     * Loading is stopped before destroy so that no load callbacks reach the activity as it is torn
     * down. The bridge then drops its activity reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mWebView != null) {
            //停止网页加载
            mWebView!!.stopLoading()
            //关闭webview
            mWebView!!.destroy()
        }
        EventBus.getDefault().unregister(this)
        if (jsInterface != null) {
            jsInterface!!.clearActivity()
        }
        jsInterface = null
    }

    /**
     * 收到的事件内容包含在当前链接中时关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: String) {
        // Any String posted to the default EventBus is treated as a URL fragment. For example,
        // posting "pay/result" closes this page only when the current URL contains that text.
        val url = mWebView!!.url
        if (url.contains(event)) {
            finish()
        }
    }

    /**
     * 是否为游戏页面链接
     */
    private var isGameUrl = false

    /**
     * 获取js文本(隐藏浏览器)
     */
    private val javascriptHideTitle: String by lazy {
        //获取assets readers文件下的js文本（隐藏浏览器）
        val builder = StringBuilder()
        // Reads the asset once per activity, on first use in onPageFinished. Lines are appended
        // without their line breaks, so the script must not depend on line endings. When the asset
        // cannot be read, an empty script is evaluated.
        try {
            BufferedReader(InputStreamReader(BaseApplication.application.assets.open("hideElement.js"))).use { `in` ->
                var line: String?
                while (`in`.readLine().also { line = it } != null) {
                    builder.append(line)
                }
            }
            builder.toString()
        } catch (e: IOException) {
            ""
        }
    }

    /**
     * 保存的h5的链接 和 对应的title
     */
    private val h5TitleMap = HashMap<String, String>()

    /**
     * Back steps through the WebView history first; the activity closes only when there is no
     * history left.
     */
    override fun onBackPressed() {
        if (mWebView != null && mWebView!!.canGoBack()) {
            if (mWebView != null) {
                mWebView!!.goBack()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 重新加载网页
     */
    private fun reloadUrl() {
        // Uses the original "url" extra, so reloading after a failed navigation returns to the
        // start page.
        val url = intent.getStringExtra("url")
        if (TextUtils.isEmpty(url)) {
            toast(getString(R.string.url_empty))
            return
        }
        mWebView!!.loadUrl(url)
    }

    /**
     * 修改标题，有传入的title时优先使用传入的title
     */
    private fun updateTitle(title: String) {
        // Empty titles are ignored. A non-empty "title" extra always wins: with the extra "Shop"
        // and a page title "Loading", the bar shows "Shop".
        if (title.isEmpty()) {
            return
        }
        tv_title_for_web_view!!.text = title
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            tv_title_for_web_view!!.text = intent.getStringExtra("title")
            return
        }
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(intent.getStringExtra("title"))) {
            tv_title_for_web_view!!.text = intent.getStringExtra("title")
        }
    }

    /**
     * 配置webview的各个参数
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebViewSettings() {
        // The settings are applied once, before the first loadUrl.
        val settings = mWebView!!.settings

        // The bridge receives this activity and is exposed as window.Android. bindBridge later
        // decides, per URL, whether the page keeps it.
        jsInterface = WebJsBridge(this, null)
        mWebView!!.addJavascriptInterface(jsInterface, "Android") // H5项目中通过"window.Android"来调用原生方法
        settings.databaseEnabled = true
        // getDir creates the private "database" directory if it is missing; its path serves as the
        // geolocation database location.
        val dir = BaseApplication.application.getDir("database", 0).path

        // 启用地理定位
        settings.setGeolocationEnabled(true)
        // 设置定位的持久化数据库存储路径,这是地理定位必须的设置,否则定位将不成功
        settings.setGeolocationDatabasePath(dir)
        //允许webview对文件的操作
        settings.javaScriptEnabled = true
        // Scripts may open windows, and multiple windows are allowed. No onCreateWindow override
        // appears in chromeClient.
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.useWideViewPort = true
        settings.setSupportMultipleWindows(true)
        settings.setSupportZoom(false) //设置网页不支持缩放
        settings.builtInZoomControls = false //设置网页不支持缩放
        // 设置是否开启 Application Caches 功能
        settings.setAppCacheEnabled(true)
        // DOM storage lets pages use localStorage, and the app cache gets an unbounded size.
        settings.domStorageEnabled = true
        // 设置 Application Caches 缓存大小
        settings.setAppCacheMaxSize(Long.MAX_VALUE)
        // 设置Webview的缓存模式
        // WebSettings.LOAD_DEFAULT 在默认情况下, 当前缓存未过期，在缓存中直接取，如果缓存已经过期再从Internet上获取。
        // WebSettings.LOAD_NORMAL 直接使用缓存，当缓存未命中时，从Internet上获取。
        // WebSettings.LOAD_CACHE_ELSE_NETWORK 优先使用缓存，只有当缓存未命中时，才会从Internet上获取。即使缓存已经过期。
        // WebSettings.LOAD_NO_CACHE 不使用缓存,当前Web容器行为和使用Internet没有什么区别。
        // WebSettings.LOAD_CACHE_ONLY 只使用缓存，如果缓存未命中，则不做任何操作
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // 设置插件的状态，是否支持要加载的插件 ，常见的插件:Flash
        settings.pluginState = WebSettings.PluginState.ON_DEMAND
        //WebView字体比例，默认为100
        settings.textZoom = 100
        //去除滚动条
        if (mWebView!!.x5WebViewExtension != null) {
            // The X5 extension handles the scrollbar here. When the extension is null, the plain
            // WebView scrollbar style is set instead.
            mWebView!!.x5WebViewExtension.setVerticalTrackDrawable(null)
            mWebView!!.x5WebViewExtension.setVerticalScrollBarEnabled(false)
        } else {
            mWebView!!.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        }

        //设置webview背景色
        mWebView!!.setBackgroundColor(AppUtils.getColor(R.color.color_101010))
    }

    /**
     * Starts as "" and is set in initView for http and https URLs only. It is sent as the Referer
     * for mWeChatUrl loads and passed to WebJsBridge.bind on every navigation.
     */
    private var BUSINESS_HOST = ""
    private val WEBCHAT_PAY_SCHEME = "weixin://" //微信支付的Scheme
    private val TP_PAY_SCHEME = "tpoutside://" //TP支付的Scheme
    private val ALIPAYS_SCHEME = "alipay" //支付宝的Scheme
    /**
     * Links starting with this prefix are loaded with a Referer header carrying BUSINESS_HOST.
     */
    private var mWeChatUrl = "https://wx.tenpay.com" //微信支付商家服务器域名，用于设置referer
    private val YUN_SHAN_FU_SCHEME = "upwrp://" //云闪付Scheme

    /**
     * The match is a plain string prefix, so any https host whose name begins with "download" goes
     * to the system browser.
     */
    private val DOWN_URL = "https://download" //应用下载地址
    private val HTTP = "http://"
    private val HTTPS = "https://"


    /**
     * WebViewClient主要帮助WebView处理各种通知、请求事件的
     */
    private val client: WebViewClient = object :
        WebViewClient() {

        // This older error callback only marks the failure. The refresh panel appears when
        // onPageFinished sees the flag.
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            markError()
            log("onReceivedError", "errorCode:$errorCode" + "description:" + description + "failingUrl:" + failingUrl)
        }

        // The load is cancelled on a certificate error and marked as failed, so the user ends up
        // on the refresh panel.
        override fun onReceivedSslError(
            webView: WebView?,
            sslErrorHandler: SslErrorHandler?,
            sslError: SslError?
        ) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError)
            //证书有误时不继续加载
            sslErrorHandler?.cancel()
            markError()
        }

        // The bridge is rebound to the new URL before the page's scripts run, so each page gets
        // the access bindBridge grants to its host.
        override fun onPageStarted(
            webView: WebView?,
            s: String?,
            bitmap: Bitmap?
        ) {
            super.onPageStarted(webView, s, bitmap)
            bindBridge(s)
            showLoading()
        }

        // On every finished load the right-title button is set from the extras, the hide script is
        // injected, and the refresh panel is shown or hidden. Resetting isError here stops an
        // earlier failure from affecting the next load.
        override fun onPageFinished(webView: WebView?, url: String?) {
            super.onPageFinished(webView, url)
            setTitleRight()
            webView?.evaluateJavascript(javascriptHideTitle) { s -> log("evaluateJavascript", s) } //隐藏页面顶部的title条
            if (isError) {
                ll_refresh!!.visibility = View.VISIBLE
            } else {
                ll_refresh!!.visibility = View.GONE
            }
            isError = false
            hideLoading()
        }

        /**
         * 系统拦截url,可以处理 跳转其他页面，跳转支付，跳转web协议的功能
         */
        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean {
            log("", "跳转地址==$url") //网页加载
            return if (url.startsWith(DOWN_URL)) {
                //网页下载
                startSystemBrowser(url)
                true
            } else if (url.startsWith(WEBCHAT_PAY_SCHEME)) {
                //加载微信支付
                startActivityPay(url)
                true
            } else if (url.startsWith(TP_PAY_SCHEME)) {
                //加载TP支付
                startActivityPay(url)
                true
            } else if (url.startsWith(ALIPAYS_SCHEME)) {
                //支付宝支付
                startActivityPay(url)
                true
            } else if (url.startsWith(YUN_SHAN_FU_SCHEME)) { //加载云闪付
                startActivityPay(url)
                true
            } else if (url.startsWith(mWeChatUrl)) {
                // The Referer header only applies when BUSINESS_HOST was set in initView;
                // otherwise it is sent empty.
                val extraHeaders = HashMap<String, String>()
                extraHeaders["Referer"] = BUSINESS_HOST
                bindBridge(url)
                view.loadUrl(url, extraHeaders)
                true
            } else {
                    if (AppUtils.handleMetaUrl(url)) {
                        return true
                    }
                bindBridge(url)
                view.loadUrl(url)
                true
            }
        }

        // Shared by both error callbacks; it writes the activity's isError field.
        fun markError() {
            isError = true
        }
    }

    /**
     * Only pages of the host the page was opened with keep the native bridge and file access.
     */
    private fun bindBridge(url: String?) = WebJsBridge.bind(mWebView, jsInterface, url, BUSINESS_HOST)

    /**
     * 调用系统浏览器下载参数链接中的内容
     */
    private fun startSystemBrowser(url: String) {
        // The BROWSABLE category limits the targets to apps that accept links from a browser.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    /**
     * 设置WebChromeClient
     */
    private fun setChromeClient() {
        // The chrome client handles titles, progress, geolocation prompts and file choosing.
        mWebView!!.setWebChromeClient(chromeClient)
    }

    private val chromeClient: WebChromeClient = object : WebChromeClient() {
        //当WebView的网址定位标题改变时，执行此方法
        override fun onReceivedTitle(
            webView: WebView,
            title: String
        ) {
            // Titles are cached per URL, and the first non-empty title for a URL is kept. For
            // example, going A("Home") → B("Detail") → back to A shows "Home" from the map. An
            // empty title stores the current bar text without updating it.
            super.onReceivedTitle(webView, title)
            val url = webView.url
            if (h5TitleMap.containsKey(url)) {
                updateTitle(h5TitleMap[url] ?: "")
            } else if (title.isEmpty()) {
                h5TitleMap.put(url, "${tv_title_for_web_view?.text}")
            } else {
                h5TitleMap.put(url, title)
                updateTitle(h5TitleMap[url] ?: "")
            }
        }

        //当WebView的网页加载进度发生改变时，执行此方法
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // Progress values below 100 are still written to the bar.
            if (newProgress >= 100) {
                progress_bar?.visibility = View.GONE//加载完网页进度条消失
            } else {
                progress_bar?.visibility = View.GONE
                progress_bar?.progress = newProgress
            }
        }

        //拒绝网页的定位权限请求
        override fun onGeolocationPermissionsShowPrompt(
            origin: String?,
            callback: GeolocationPermissionsCallback?
        ) {
            // Passing false, false denies the request and does not remember the decision, so the
            // page can ask again.
            if (callback != null) {
                callback.invoke(origin, false, false)
            }
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri?>>,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // Only the first accept type picks the picker; a missing type or null params counts as
            // null.
            val acceptTypes =
                if (fileChooserParams != null) fileChooserParams.acceptTypes else null
            // If a chooser is already pending, both the old and the new callback receive null and
            // no picker opens. Returning true tells the WebView that the app owns
            // filePathCallback.
            if (mUploadMessagesAboveL != null) {
                if (mUploadMessagesAboveL != null) {
                    mUploadMessagesAboveL!!.onReceiveValue(null)
                }
                mUploadMessagesAboveL = null
                filePathCallback.onReceiveValue(null)
            } else {
                openChoiceFile(
                    this@WebViewActivity,
                    acceptTypes?.getOrNull(0)
                )
                // The callback is stored after the picker starts. This works because the picker
                // result arrives later through the callbacks in openChoiceFile.
                mUploadMessagesAboveL = filePathCallback
            }
            return true
        }
    }

    /**
     * 打开选择文件的页面 选择照片 视频 或者 文件
     */
    private fun openChoiceFile(activity: FragmentActivity, fileType: String?) {
        if ("audio/*" == fileType) {
            val i = Intent(
                Intent.ACTION_OPEN_DOCUMENT,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            )
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            i.setDataAndType(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*")
            // The result is a single Uri; with no data the page receives an array holding null.
            AppUtils.navigateForResult(i, this, callback = object : ActivityResultCallback {
                override fun onResult(data: Intent?) {
                    try {
                        val result =
                            if (null == data) null else data.data
                        if (mUploadMessagesAboveL != null) {
                            mUploadMessagesAboveL!!.onReceiveValue(arrayOf(result))
                        }
                        mUploadMessagesAboveL = null
                    } catch (e: java.lang.Exception) {
                        if (mUploadMessagesAboveL != null) {
                            mUploadMessagesAboveL!!.onReceiveValue(null)
                        }
                        mUploadMessagesAboveL = null
                    }
                }

                override fun onError() {
                    if (mUploadMessagesAboveL != null) {
                        mUploadMessagesAboveL!!.onReceiveValue(null)
                    }
                    mUploadMessagesAboveL = null
                }
            })
        } else {
            //创建图片类型 过滤图片
            var mimeTypes: Set<MimeType>? = null
            mimeTypes = if (fileType == "image/*") {
                MimeType.ofImage()
            } else if (fileType == "video/*") {
                MimeType.ofVideo()
            } else {
                MimeType.ofImage()
            }
            //初始化选择器
            Matisse.from(activity)
                .choose(mimeTypes) //选择MimeType.jpeg,MimeType.png..
                .showSingleMediaType(true) //同种资源，显示单个媒体类型
                .autoHideToolbarOnSingleTap(true)
                .maxSelectable(1) //可选择的最大数
                .maxOriginalSize(1)
                .thumbnailScale(0.5f) //缩放
                .theme(com.zhihu.matisse.R.style.Matisse_Dracula) //黑色主题
                .imageEngine(GlideEngine()) //图片用什么引擎加载
                .originalEnable(true) //开启原图
            // The Matisse chain above sets up the selection before MatisseActivity is started for
            // a result.
            AppUtils.navigateClassForResult(
                MatisseActivity::class.java,
                activity,
                callback = object : ActivityResultCallback {
                    override fun onResult(data: Intent?) {
                        try {
                            log(
                                "Matisse",
                                "Uris: " + Matisse.obtainResult(data)
                            )
                            log(
                                "Matisse",
                                "Paths: " + Matisse.obtainPathResult(data)
                            )
                            logWarning(
                                "Matisse",
                                "Use the selected photos with original: " + Matisse.obtainOriginalState(
                                    data
                                )
                            )
                            // maxSelectable(1) means only list[0] is used. An empty list throws
                            // here, is caught, and the page then receives null.
                            val list: MutableList<String> = Matisse.obtainPathResult(data)
                            //通过Uri.fromFile(new File())的方法可以获取 file:///类型的uri
                            if (mUploadMessagesAboveL != null) {
                                mUploadMessagesAboveL!!.onReceiveValue(arrayOf(Uri.fromFile(File(list[0]))))
                            }
                            mUploadMessagesAboveL = null
                        } catch (e: java.lang.Exception) {
                            if (mUploadMessagesAboveL != null) {
                                mUploadMessagesAboveL!!.onReceiveValue(null)
                            }
                            mUploadMessagesAboveL = null
                        }
                    }

                    override fun onError() {
                        if (mUploadMessagesAboveL != null) {
                            mUploadMessagesAboveL!!.onReceiveValue(null)
                        }
                        mUploadMessagesAboveL = null
                    }
                })
        }
    }

    /**
     * 处理裁剪后的图片结果并上传
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that are not OK return before super, so the base class never sees cancelled
        // results.
        if (resultCode != RESULT_OK) {
            println("上传头像返回结果不是RESULT")
            return
        }
        // With request code 69 the data is read as a UCrop result, and the cropped image is
        // compressed and then uploaded. If data is null, this line throws.
        if (requestCode == 69) {
            val selectUri: Uri? = UCrop.getOutput(data!!)
            // ImageHelper.compress returns the path that setNetUploadImage uploads.
            setNetUploadImage(ImageHelper.compress(applicationContext, selectUri))
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 拉起第三方支付页面
     */
    private fun startActivityPay(url: String) {
        // Hands the scheme URL to whichever app handles it. When no app is installed, the toast is
        // chosen with the same prefix order as shouldOverrideUrlLoading. Other exceptions are only
        // printed.
        println("url-----------------$url")
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            if (url.startsWith(WEBCHAT_PAY_SCHEME)) {
                toast(R.string.toast_install_wechat_client)
            } else if (url.startsWith(TP_PAY_SCHEME)) {
                toast(R.string.toast_install_tp_client)
            } else if (url.startsWith(YUN_SHAN_FU_SCHEME)) {
                toast(R.string.toast_install_yun_shan_fu_client)
            } else if (url.startsWith(ALIPAYS_SCHEME)) {
                if (url.startsWith("alipay://alipayclient")) {
                    toast(R.string.toast_alipay_jump_error)
                } else {
                    toast(R.string.toast_install_alipay_client)
                }
            } else {
                toast(R.string.toast_install_client)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * These notifiers each call a same-named global function in the page. Failures stay inside the
     * page, and the callbacks ignore the results.
     */
    fun refresh() {
        if (mWebView != null) {
            mWebView!!.evaluateJavascript("javascript:refresh()") { }
        }
    }

    fun openBrowserError() {
        if (mWebView != null) {
            mWebView!!.evaluateJavascript("javascript:openBrowserError()") { }
        }
    }

    fun openBrowserSuccess(className: String) {
        if (mWebView != null) {
            // className is placed between single quotes in the script as given.
            mWebView!!.evaluateJavascript("javascript:openBrowserSuccess('$className')") { }
        }
    }

    fun aliPaySuccess() {
        if (mWebView != null) {
            mWebView!!.evaluateJavascript("javascript:aliPaySuccess()") { }
        }
    }

    fun weChatPaySuccess() {
        if (mWebView != null) {
            mWebView!!.evaluateJavascript("javascript:weChatPaySuccess()") { }
        }
    }

    fun tpPayCancel(result: String?) {
        if (mWebView != null) {
            // The result text goes into the single-quoted argument unchanged, so a null result
            // arrives as the text "null".
            mWebView!!.evaluateJavascript("javascript:tpPayCancel('$result')") { }
        }
    }

    fun tpPayError(result: String?) {
        if (mWebView != null) {
            mWebView!!.evaluateJavascript("javascript:tpPayError('$result')") { }
        }
    }

    fun tpPaySuccess(result: String?) {
        if (mWebView != null) {
            mWebView!!.evaluateJavascript("javascript:tpPaySuccess('$result')") { }
        }
    }

    fun adImageTextShowFail() {
        if (mWebView != null) {
            mWebView!!.evaluateJavascript("javascript:adImageTextShowFail()") { }
        }
    }

    fun appIsInstalled(packageName: String) {
        log("", packageName)
        if (mWebView != null) {
            mWebView!!.evaluateJavascript("javascript:appIsInstalled('$packageName')") { }
        }
    }

    fun adImageTextShowSuccess() {
        if (mWebView != null) {
            mWebView!!.evaluateJavascript("javascript:adImageTextShowSuccess()") { }
        }
    }

    fun adVideoShowFail(errorMsg: String) {
        if (mWebView != null) {
            mWebView!!.evaluateJavascript("javascript:adVideoShowFail('$errorMsg')") { }
        }
    }

    fun adVideoShowSuccess() {
        if (mWebView != null) {
            mWebView!!.evaluateJavascript("javascript:adVideoShowSuccess()") { }
        }
    }

    fun browseGraphicCompletion() {
        if (mWebView != null) {
            mWebView!!.evaluateJavascript("javascript:browseGraphicCompletion()") { }
        }
    }

    fun browseZJNewsCompletion() {
        if (mWebView != null) {
            mWebView!!.evaluateJavascript("javascript:browseZJNewsCompletion()") { }
        }
    }

    /**
     * The JSON string is placed inside single quotes unescaped, unlike the clipboard and scan
     * results further down.
     */
    fun sendAdLogList(json: String) {
        if (mWebView != null) {
            mWebView!!.evaluateJavascript("javascript:sendAdLogList('$json')") { }
        }
    }

    /**
     * Only the exact string "true" shows the bar; null, "TRUE" or any other value hides it.
     */
    fun setShowTitleBar(showTitleBar: String?) {
        try {
            if (showTitleBar == "true") {
                cl_title_bar!!.visibility = View.VISIBLE
            } else {
                cl_title_bar!!.visibility = View.GONE
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Game pages show LogoutGameDialog first. Only a click on tv_sure finishes the activity; any
     * other view id leaves it open.
     */
    fun finishPage() {
        if (isGameUrl) {
            LogoutGameDialog(this, View.OnClickListener {
                when (it?.id) {
                    R.id.tv_sure -> {
                        finish()
                    }
                }
            }).show()
        } else {
            finish()//退出当前页面
        }
    }

    /**
     * 设置title 并展示
     */
    fun setWebPageTitle(title: String) {
        // The override rules of updateTitle still apply, so a "title" extra wins over this value.
        updateTitle(title)
    }

    private fun gameGoBack() {
        if (mWebView != null) {
            mWebView!!.evaluateJavascript("javascript:GameBack()") { }
        }
    }

    /**
     * Same rule as setShowTitleBar: only the exact "true" shows the status bar view.
     */
    fun setShowStatusBar(showStatusBar: String?) {
        try {
            if (showStatusBar == "true") {
                statusBarView!!.visibility = View.VISIBLE
            } else {
                statusBarView!!.visibility = View.GONE
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Values must start with "#" after trimming. Color.parseColor accepts "#RRGGBB" and
     * "#AARRGGBB", so "#FF0000" gives red. Anything it cannot parse throws, and the exception is
     * only printed.
     */
    fun setShowStatusBarBgColor(statusBarBgColor: String?) {
        try {
            if (statusBarBgColor?.trim()?.startsWith("#") == true) {
                statusBarView!!.setBackgroundColor(Color.parseColor(statusBarBgColor.trim()))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * One color tints the back icon and both title texts.
     */
    fun setTitleBarBackColor(titleBarBackColorParam: String?) {
        try {
            if (titleBarBackColorParam?.trim()?.startsWith("#") == true) {
                tintImage(
                    iv_back_for_web_view!!,
                    Color.parseColor(titleBarBackColorParam)
                )
                tv_title_for_web_view!!.setTextColor(Color.parseColor(titleBarBackColorParam))
                tv_title_right_for_web_view!!.setTextColor(Color.parseColor(titleBarBackColorParam))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun setTitleBarBg(titleBarBgParams: String?) {
        try {
            if (titleBarBgParams?.trim()?.startsWith("#") == true) {
                cl_title_bar!!.setBackgroundColor(Color.parseColor(titleBarBgParams.trim()))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A click on the right button calls the page's clickRightTitle with the text shown. The color
     * is applied even when titleRight is empty and the button stays as it was.
     */
    fun setTitleBarRightText(titleRight: String, textColor: String?) {
        if (!TextUtils.isEmpty(titleRight)) {
            tv_title_right_for_web_view!!.text = titleRight
            tv_title_right_for_web_view!!.visibility = View.VISIBLE
            tv_title_right_for_web_view!!.setOnClickListener {
                if (mWebView != null) {
                    mWebView!!.evaluateJavascript("javascript:clickRightTitle('" + titleRight + "')") {
                        log(
                            "",
                            "点击标题右边按钮------$titleRight"
                        )
                    }
                }
            }
        }
        setTitleBarRightTextColor(textColor)
    }

    /**
     * Uses the same "#" rule as the other color setters, but touches only the right title text.
     */
    private fun setTitleBarRightTextColor(titleBarRightParams: String?) {
        try {
            if (titleBarRightParams?.trim()?.startsWith("#") == true) {
                //设置下标题栏右边的文字颜色
                tv_title_right_for_web_view!!.setTextColor(Color.parseColor(titleBarRightParams.trim()))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    //为标题栏右边的按钮添加点击事件
    private fun clickRightTitle() {
        // Sends the "titleRight" extra to the page's tutorialVideoShare; setTitleRight uses it
        // when from_type is "1".
        var titleRight = intent.getStringExtra("titleRight")
        if (mWebView != null) {
            mWebView!!.evaluateJavascript("javascript:tutorialVideoShare('" + titleRight + "')") {
                log(
                    "",
                    "点击标题右边按钮------$titleRight"
                )
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    fun keyBoardHideForH5() {
        // Called from the keyboard watcher when the soft keyboard closes.
        if (mWebView != null) {
            mWebView!!.evaluateJavascript("javascript:keyBoardHide()") { }
        }
    }

    /**
     * 显示軟鍵盤
     */
    fun keyBoardShowForH5(height: Int) {
        // The height from KeyboardHeightWatcher goes to the page as a bare number argument.
        log("", height)
        if (mWebView != null) {
            mWebView!!.evaluateJavascript("javascript:keyBoardShow($height)") { }
        }
    }

    /**
     * 设置标题栏右边的按钮
     */
    private fun setTitleRight() {
        // Runs after every finished page load. When a "titleRight" extra exists, it overwrites any
        // text set by setTitleBarRightText and replaces the click listener.
        if (isFirst) {
            isFirst = true
            return
        }
        val titleRight = intent.getStringExtra("titleRight")
        val fromType = intent.getStringExtra("from_type")

        if (!TextUtils.isEmpty(titleRight)) {
            tv_title_right_for_web_view!!.text = titleRight
            tv_title_right_for_web_view!!.visibility = View.VISIBLE
            tv_title_right_for_web_view!!.setOnClickListener {
                // The listener stays attached for other from_type values, but clicking it then
                // does nothing.
                if ("1" == fromType) {
                    clickRightTitle()
                }
            }
        }
    }

    /**
     * 通知H5 Activity无返回结果
     */
    fun handleActivityNoResult() {
        // Tells the page that a native activity returned no result.
        if (mWebView != null) {
            mWebView!!.evaluateJavascript("javascript:handleActivityNoResult()") { }
        }
    }

    /**
     * 将Activity的返回结果json回传给H5
     */
    fun handleActivityResult(resultJson: String) {
        if (mWebView != null) {
            // resultJson goes into the single-quoted argument without escaping.
            mWebView!!.evaluateJavascript("javascript:handleActivityResult('" + resultJson + "')") {}
        }
    }

    /**
     * 通知H5扫码无结果
     */
    fun handleScanActivityNoResult(s: String) {
        if (mWebView != null) {
            // The value s goes into the single-quoted argument without escaping.
            mWebView!!.evaluateJavascript("javascript:handleScanActivityNoResult('" + s + "')") {}
        }
    }

    /**
     * 将扫码结果回传给H5
     */
    fun handleScanActivityResult(reasonResult: String?) {
        if (mWebView != null) {
            // escapeEcmaScript escapes quotes, backslashes and control characters, so the text
            // fits inside the single-quoted argument. A null result arrives as "null".
            mWebView!!.evaluateJavascript("javascript:handleScanActivityResult('" + StringEscapeUtils.escapeEcmaScript(reasonResult.toString()) + "')") {}
        }
    }

    /**
     * 将剪切板信息回传给H5
     */
    fun getClipboardContent(content: String) {
        if (mWebView != null) {
            // Escaped the same way as the scan result, so any clipboard text reaches the page as a
            // single string.
            mWebView!!.evaluateJavascript("javascript:getClipboardContent('" + StringEscapeUtils.escapeEcmaScript(content) + "')") {}
        }
    }

    fun onKillProcess() {
        if (statusBarView != null) {
            // After 200 ms the app navigates to "/app/main", then MobclickAgent.onKillProcess is
            // called with the application.
            statusBarView!!.postDelayed({
                navigateTo(
                    "/app/main"
                )
                MobclickAgent.onKillProcess(BaseApplication.application)
            }, 200)
        }
    }

    /**
     * 上传头像
     */
    fun setNetUploadImage(filePath: String?) {
        // The whole file is sent as one body with media type multipart/form-data. The request runs
        // on IO and the result is delivered on the main thread.
        val file = File(filePath)
        val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        RetrofitClient.getApiService().uploadJpegImage(requestBody).compose(RxSchedulers.observableIO2Main())
            ?.subscribe(object : LoadingObserver<UploadImageResultBean?>(this, true) {
                override fun onSuccess(result: UploadImageResultBean?) {
                    // A missing URL or an empty readPath shows the upload-failed toast. Otherwise
                    // the page receives readPath through openCameraResult.
                    if (result?.URL == null || TextUtils.isEmpty(result.URL.readPath)) {
                        showToastRes(R.string.upload_fail)
                        return
                    }
                    if (mWebView != null) {
                        mWebView!!.evaluateJavascript("javascript:openCameraResult('" + result.URL.readPath + "')") {}
                    }
                }
            })
    }
}
