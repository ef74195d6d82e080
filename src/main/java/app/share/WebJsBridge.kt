/*
 * Lets a page's JavaScript call native code. Each @JavascriptInterface method runs on the
 * WebView's own thread, so most of them move onto the UI thread with runOnUiThread before they
 * touch views, dialogs or navigation. Some results go back as direct string returns, such as the
 * time, token, language and version. Others arrive later through methods on the hosting
 * WebViewActivity or WebViewWrapView, called by the private callback classes when a permission
 * prompt, picker, compression, ad or routed screen finishes. The callbacks read the mutable
 * activity field again when they fire, so after clearActivity their results go nowhere. The
 * companion bind decides for each URL whether the bridge is attached.
 */
package app.share

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import androidx.fragment.app.FragmentActivity
import app.activityresult.ActivityResultCallback
import app.ads.AdAwardCallback
import callback.AdCallback
import ad.AdManager
import com.du.metastar.common.R
import com.du.metastar.common.application.BaseApplication
import com.du.metastar.common.base.WebViewActivity
import com.du.metastar.common.bean.AdAwardInfo
import com.du.metastar.common.dialog.LogoutDialog
import com.du.metastar.common.dialog.RealNameRequiredDialog
import com.du.metastar.common.manager.StatusBarStyle
import com.du.metastar.common.utils.BitmapUtils
import com.du.metastar.common.utils.ClipboardUtils
import com.du.metastar.common.utils.GalleryUtils
import com.du.metastar.common.utils.LocaleManager
import com.du.metastar.common.utils.PreferenceUtils
import com.du.metastar.common.utils.ServerTimeSync
import com.du.metastar.common.widget.ShareUtils
import com.du.metastar.common.widget.WebViewWrapView
import com.google.gson.Gson
import com.tencent.tauth.DefaultUiListener
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.ui.MatisseActivity
import app.common.AppConstants
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import java.io.File
import java.net.URLDecoder
import java.util.HashMap
import logging.Logger
import com.yalantis.ucrop.util.FileUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import org.json.JSONObject
import app.ad.widget.AnalyticsHelper
import app.ad.widget.MiniProgramLauncher
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import app.util.AppUtils
import org.greenrobot.eventbus.EventBus
import com.tencent.smtt.sdk.WebView

/**
 * Both constructor values are nullable vars. judgeAppInstalled and closeDialog use webView's
 * context, while almost every other method returns early when activity is null.
 */
class WebJsBridge(var activity: Activity?, var webView: WebViewWrapView?) {


    /**
     * One listener instance serves every shareContentQQ call and only turns the share outcome into
     * toasts.
     */
    private val qqListener: IUiListener = QqShareListener()

    /**
     * After this, every method guarded by the activity null check does nothing, and callbacks
     * still pending find no WebViewActivity when they fire.
     */
    fun clearActivity() {
        activity = null
    }

    /**
     * h5获取请求头中的应用名
     */
    @JavascriptInterface
    fun getAppNameForHeader(): String? {
        // Returned synchronously as a fixed string; getHeaderAppName returns the same value.
        return "sml"
    }

    /**
     * h5获取头部的应用名
     */
    @JavascriptInterface
    fun getHeaderAppName(): String {
        return "sml"
    }


    /**
     * h5 获取服务器时间
     */
    @JavascriptInterface
    fun getServiceTime(): String {
        // Interface methods can only hand back primitives or strings, so the millisecond count
        // from ServerTimeSync is sent as its decimal text.
        return ServerTimeSync.getInstance().currentTimeMillis().toString()
    }

    /**
     * h5 判断应用是否安装
     */
    @JavascriptInterface
    fun judgeAppInstalled(packageName: String) {
        // The answer is pushed back rather than returned. getApplicationInfo throws
        // NameNotFoundException when the package is absent, so reaching the notify line means it
        // exists and the name is echoed; a miss echoes an empty string. This branch wins whenever
        // webView is set, even if activity is also set.
        if (this.webView != null) {
            // If the wrap view's context is not an Activity, the safe cast gives null and nothing
            // runs; it does not fall back to the activity branch.
            val activity = this.webView?.context as? Activity
            activity?.runOnUiThread {
                try {
                    val context = this.webView?.context as? Activity
                    context?.packageManager?.getApplicationInfo(packageName, 0)
                    this.webView?.notifyAppInstalled(packageName)
                } catch (e: PackageManager.NameNotFoundException) {
                    this.webView?.notifyAppInstalled("")
                }
            }
        } else if (this.activity != null) {
            // Fallback that reports through WebViewActivity.appIsInstalled; a host of any other
            // type gets no answer.
            this.activity!!.runOnUiThread {
                try {
                    this.activity?.packageManager?.getApplicationInfo(packageName, 0)
                    (this.activity as? WebViewActivity)?.appIsInstalled(packageName)
                } catch (e: PackageManager.NameNotFoundException) {
                    (this.activity as? WebViewActivity)?.appIsInstalled("")
                }
            }
        }
    }

    /**
     * 打开拍照功能
     * */
    @JavascriptInterface
    fun openCamera() {
        if (this.activity == null) return
        activity!!.runOnUiThread {
            // Precondition: the host must be a FragmentActivity, because PermissionX needs one and
            // this cast is unchecked.
            val activity = this.activity as FragmentActivity
            // Camera and storage are requested together; the callback moves on to the image
            // picker, which also offers capture.
            PermissionX.init(activity).permissions(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).request(CameraPermissionCallback(this, activity))
        }
    }


    /**
     * Goes on to the picker only if every requested permission was granted; a partial grant is
     * handled as a refusal and shows the permission toast.
     */
    private class CameraPermissionCallback(
        private val bridge: WebJsBridge,
        private val activity: FragmentActivity
    ) :
        RequestCallback {
            override fun onResult(
                allGranted: Boolean,
                grantedList: MutableList<String>,
                deniedList: MutableList<String>
            ) {
                if (allGranted) {
                    bridge.openImagePicker(activity)
                } else {
                    AppUtils.showToast(AppUtils.getStringById(R.string.toast_open_camera_permission))
                }
            }
        }

    /**
     * The activity is only used to reach the UI thread; navigation goes through AppUtils to route
     * "/app/main" with index 0 in the bundle.
     */
    @JavascriptInterface
    fun openStarPage() {
        if (this.activity == null) return
        activity!!.runOnUiThread {
            val bundle = Bundle()
            bundle.putInt("index", 0)
            AppUtils.navigateTo("/app/main", bundle)
        }

    }

    @JavascriptInterface
    fun openOtherApp(json: String?) {
        // The payload must hold "package" and "class". getString throws if either is missing,
        // which ends in the catch and its retry toast.
        Logger.log("", "putStringCommit()---$json");
        if (this.activity == null) return
        activity!!.runOnUiThread {
            if (TextUtils.isEmpty(json)) {
                AppUtils.showToast("数据为空")
                return@runOnUiThread
            }
            try {
                // 将json字符串转换为JSONObject对象
                val jsonObject = JSONObject(json)
                val readPackage = jsonObject.getString("package")
                val readClass = jsonObject.getString("class")

                val i = Intent("android.intent.action.MAIN")
                // 包名 Activity
                val componentName = ComponentName(readPackage, readClass)
                // For a target inside this app's own package, the activity is looked up and the
                // launch is dropped silently unless it is exported. Other packages skip this
                // lookup, and any launch exception goes to the catch.
                if (readPackage == activity?.packageName) {
                    val info = activity?.packageManager?.getActivityInfo(componentName, 0)
                    if (info == null || !info.exported) return@runOnUiThread
                }
                // NEW_TASK starts the target activity in a task of its own.
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                i.component = componentName
                activity?.startActivity(i)
            } catch (e: Exception) {
                AppUtils.showToast("请稍后重试")
                e.printStackTrace()
            }
        }
    }

    /**
     * 压缩图片后上传
     * @param filePath 文件地址
     */
    fun compressAndUpload(context: Context, filePath: String) {
        // Luban leaves files of 50 KB or less uncompressed (ignoreBy counts kilobytes) and writes
        // its output to the cache directory. The filter keeps empty paths and .gif files, with the
        // suffix matched case-insensitively, out of compression.
        Luban.with(context)
            .load(filePath)
            .ignoreBy(50)
            .setTargetDir(context.cacheDir.absolutePath)
            .filter { absolutePath ->
                !TextUtils.isEmpty(absolutePath) && !absolutePath.lowercase()
                    .endsWith(".gif")
            }  // 不压缩gif图片
            .setCompressListener(
                ImageCompressCallback(
                    this.activity as? WebViewActivity,
                    filePath
                )
            )
            .launch()
    }

    /**
     * Each outcome ends in one setNetUploadImage call: the compressed path on success, and the
     * original filePath on a null result or error, so the upload goes ahead either way. The
     * activity is captured when compression starts, unlike the other callbacks that read it again;
     * if the host was not a WebViewActivity it is null and nothing is uploaded.
     */
    private class ImageCompressCallback(
        private val activity: WebViewActivity?,
        private val filePath: String
    ) : OnCompressListener {

        override fun onStart() {
            // 压缩开始
            Logger.log("Luban", "正在压缩图片...");
        }

        override fun onSuccess(file: File?) {
            if (file != null) {
                // 压缩成功
                val newFilePath = file.absolutePath
                Logger.log("Luban", "压缩成功：$newFilePath");
                this.activity?.setNetUploadImage(newFilePath)
            } else {
                // 压缩失败，使用原文件
                Logger.log("Luban", "压缩失败");
                this.activity?.setNetUploadImage(filePath)
            }
        }

        override fun onError(e: Throwable?) {
            // 压缩失败，使用原文件
            Logger.log("Luban", "压缩失败: ${e?.message}");
            this.activity?.setNetUploadImage(filePath)
        }
    }

    private class MatisseResultCallback(
        private val activity: FragmentActivity,
        private val bridge: WebJsBridge
    ) : ActivityResultCallback {
        /**
         * Cancelling or failing the picker ends here with no feedback to the page.
         */
        override fun onError() {
        }

        override fun onResult(data: Intent?) {
            // 处理 Matisse 的返回结果
            Logger.log("Matisse", "Uris: ${Matisse.obtainResult(data)}")
            // Only the first URI is used, which matches maxSelectable(1). FileUtils.getPath turns
            // the content URI into a file path because Luban loads by path; if no path can be
            // resolved, a toast is shown instead.
            Matisse.obtainResult(data)?.let { uris ->
                uris.firstOrNull()?.let { uri ->
                    val path = FileUtils.getPath(activity, uri)
                    if (path != null) {
                        bridge.compressAndUpload(activity, path)
                    } else {
                        AppUtils.showToast("无法获取图片")
                    }
                }
            }
        }
    }

    /**
     * 打开图片选择页面
     */
    fun openImagePicker(activity: FragmentActivity) {
        // The chained calls only set up Matisse's selection options. The picker itself is started
        // below through AppUtils.navigateClassForResult, so the selection comes back to
        // MatisseResultCallback. Capture uses the FileProvider authority packageName +
        // ".fileprovider".
        Matisse.from(activity)
            .choose(MimeType.ofImage())
            .showSingleMediaType(true)
            .countable(true)
            .captureStrategy(CaptureStrategy(true, AppUtils.getPackageName() + ".fileprovider"))
            .autoHideToolbarOnSingleTap(true)
            .maxSelectable(1)
            .maxOriginalSize(1)
            .thumbnailScale(0.5f)
            .theme(com.zhihu.matisse.R.style.Matisse_Zhihu)
            .imageEngine(GlideEngine())
            .originalEnable(true)

        AppUtils.navigateClassForResult(
            MatisseActivity::class.java,
            activity,
            Bundle(),
            MatisseResultCallback(activity, bridge = this@WebJsBridge)
        )
    }

    /**
     * 打开小程序
     */
    @JavascriptInterface
    fun openMiniProgram(json: String?) {
        Logger.log("", "openMiniProgram()---$json")
        // Reads activity into a non-null local once, so the UI-thread post does not depend on the
        // field staying set.
        val activity = activity ?: return
        activity.runOnUiThread {
            if (TextUtils.isEmpty(json)) {
                AppUtils.showToast("数据为空")
                return@runOnUiThread
            }

            Logger.log("", "跳转小程序--------$json")
            try {
                // The payload is URL-decoded first, so the page may send it percent-encoded: for
                // example "%7B%22appId%22%3A%22a%22%2C%22miniProgramPath%22%3A%22p%22%7D" becomes
                // {"appId":"a","miniProgramPath":"p"}. A literal "+" also decodes to a space.
                val result = URLDecoder.decode(json, "utf-8")

                val jsonObject = JSONObject(result)
                val path = jsonObject.getString("miniProgramPath")
                val appId = jsonObject.getString("appId")
                Logger.log("", "跳转小程序----$result------$appId-----$path")
                MiniProgramLauncher.launchMiniProgram(this.activity, appId, path)
            } catch (e: Exception) {
                AppUtils.showToast("请稍后重试")
                e.printStackTrace()
            }
        }
    }

    /**
     * 根据 meta 链接跳转页面，返回后刷新H5
     */
    @JavascriptInterface
    fun jumpActivityForResult(url: String) {
        Log.d("easymoney::", "jumpActivityForResult: ")
        activity?.runOnUiThread {
            if(this.activity is FragmentActivity){
                // Only URLs starting with "meta" are handled; anything else is ignored silently,
                // as is a host that is not a FragmentActivity.
                if (url.startsWith("meta")) {
                    val uri = Uri.parse(url)
                    val group = uri.getQueryParameter("group")
                    val path = uri.getQueryParameter("path")

                    if (!group.isNullOrEmpty() && !path.isNullOrEmpty()) {
                        val paramNames = uri.queryParameterNames
                        val route = "/$group/$path"
                        val bundle = Bundle()
                        // Every query parameter other than group and path is copied as a string
                        // extra; for a repeated name, getQueryParameter keeps only the first
                        // value.
                        paramNames?.forEach {
                            if (it != "path" && it != "group") {
                                bundle.putString(it, uri.getQueryParameter(it))
                            }
                        }
                        //调用导航方法跳转
                        Log.d("easymoney::", "jumpActivityForResult: $url")
                        AppUtils.navigateRouterWithCallback(route,this.activity as FragmentActivity,bundle,JumpResultListener(this))
                    } else {
                        AppUtils.showToastRes(R.string.url_empty)
                    }
                }
            }


        }
    }

    /**
     * The host WebViewActivity refreshes the page on every outcome (a result, an exception while
     * refreshing, or an error), and the returned Intent is never read.
     */
    private class JumpResultListener(private val bridge: WebJsBridge) :
        ActivityResultCallback {
        override fun onResult(data: Intent?) {
            try {
                val activity = bridge.activity as? WebViewActivity
                activity?.refresh()
            } catch (e: Exception) {
                val activity = bridge.activity as? WebViewActivity
                activity?.refresh()
            }
        }

        override fun onError() {
            val activity = bridge.activity as? WebViewActivity
            activity?.refresh()
        }

    }

    /**
     * 邀请活动h5打开邀请页面调用接口
     */
    @JavascriptInterface
    fun openPoster(
        inviteCode: String, inviteUrl: String,
        invitePoster: String
    ) {
        // The try only covers posting the runnable. Anything thrown inside the block happens later
        // on the UI thread, outside this catch.
        try {
            activity?.runOnUiThread {
                val bundle = Bundle()
                bundle.putString("invite_url", inviteUrl)
                bundle.putString("invite_code", inviteCode)
                bundle.putString("invite_poster", invitePoster)
                AppUtils.navigateTo("/app/InviteActivity", bundle)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * H5 存值
     */
    @JavascriptInterface
    fun putStringCommit(json: String?) {
        // The payload is URL-decoded, then "key" and "value" are read and stored. A decoding,
        // parsing or missing-key failure is only printed, and the page gets no signal.
        Logger.log("", "putStringCommit()---$json")
        if (this.activity == null) return
        activity!!.runOnUiThread {
            if (TextUtils.isEmpty(json)) {
                AppUtils.showToast("数据为空")
                return@runOnUiThread
            }

            Logger.log("", "-------$json")
            try {
                val result = URLDecoder.decode(json, "utf-8")
                // 将json字符串转换为JSONObject对象
                val jsonObject = JSONObject(result)
                val readKey = jsonObject.getString("key")
                val readValue = jsonObject.getString("value")
                PreferenceUtils.putStringNow(readKey, readValue)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 分享
     * */
    @JavascriptInterface
    fun shareContentWeiXin(result: String?) {
        // All four fields are required, and a missing one skips the share silently. Note that
        // ShareHelper.share takes them in the order title, url, image, content.
        if (this.activity == null) return
        activity!!.runOnUiThread {
            if (TextUtils.isEmpty(result)) {
                AppUtils.showToast("内容为空")
                return@runOnUiThread
            }

            try {
                // 将json字符串转换为JSONObject对象
                val jsonObject = JSONObject(result)
                // 获取分享数据
                val shareTitle = jsonObject.getString("shareTitle")
                val shareContent = jsonObject.getString("shareContent")
                val shareImgUrl = jsonObject.getString("shareImgUrl")
                val shareUrl = jsonObject.getString("shareUrl")
                ShareHelper.share(activity, shareTitle, shareUrl, shareImgUrl, shareContent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 分享
     * */
    @JavascriptInterface
    fun shareContentQQ(result: String?) {
        if (this.activity == null) return
        activity!!.runOnUiThread {
            if (TextUtils.isEmpty(result)) {
                AppUtils.showToast("内容为空")
                return@runOnUiThread
            }

            try {
                // 将json字符串转换为JSONObject对象
                val jsonObject = JSONObject(result)
                // 获取分享数据
                val shareTitle = jsonObject.getString("shareTitle")
                val shareContent = jsonObject.getString("shareContent")
                val shareImgUrl = jsonObject.getString("shareImgUrl")
                val shareUrl = jsonObject.getString("shareUrl")
                // This default app ID is used unless the payload supplies "qqAppID".
                var qqAppID = "YOUR_QQ_APP_ID"
                if (jsonObject.has("qqAppID")) {
                    qqAppID = jsonObject.getString("qqAppID")
                }

                // The Tencent SDK expects this permission flag to be set before createInstance.
                Tencent.setIsPermissionGranted(true)
                val mTencent = Tencent.createInstance(
                    qqAppID,
                    this.activity,
                    AppConstants.fileProviderAuthority
                )
                if (mTencent == null) {
                    Log.e("qq分享", "Tencent instance create fail!")
                    // Calls this bridge's own finish(), which closes the host page when it is a
                    // WebViewActivity.
                    finish()
                    return@runOnUiThread
                }
                val params = Bundle()
                params.putString("targetUrl", shareUrl)
                params.putString("summary", shareContent)
                params.putString("imageUrl", shareImgUrl)
                params.putString("title", shareTitle)
                params.putString("appName", AppUtils.getAppName())
                params.putInt("req_type", 1)
                // The share outcome goes to the shared qqListener as toasts; the page is not told.
                mTencent.shareToQQ(this.activity, params, qqListener)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 告知H5当前运行在App内
     * */
    @JavascriptInterface
    fun isInApp(): String {
        // The page receives the text "true", not a boolean, so it has to compare strings.
        return "true"
    }

    /**
     * 关闭弹框
     */
    @JavascriptInterface
    fun closeDialog() {
        // Uses webView's context rather than the activity field, so it still works after
        // clearActivity. It steps the WebView back through its history rather than dismissing a
        // native dialog.
        val activity1 = this.webView?.context as? Activity ?: return
        activity1.runOnUiThread {
            this@WebJsBridge.webView?.goBack()
        }
    }

    /**
     * 打开系统浏览器
     */
    @JavascriptInterface
    fun openSystemBrowser(url: String?) {
        // The url is passed on unchanged, null included, and AppUtils.openUrlIntent handles it.
        this.activity?.runOnUiThread { AppUtils.openUrlIntent(this.activity, url) }
    }


    /**
     * 设置状态栏样式
     */
    @JavascriptInterface
    fun setStatusBarStyle(json: String?) {
        Logger.log("", "setTitleStyle()---$json")
        if (this.activity == null) return
        activity!!.runOnUiThread {
            // Style calls only apply to a WebViewActivity host; any other host, or an empty
            // payload, ends the block with no effect.
            if (this.activity !is WebViewActivity || TextUtils.isEmpty(json)) {
                return@runOnUiThread
            }

            try {
                val jsonObject = JSONObject(json)
                val isDark = jsonObject.getString("isDark")
                // Only the exact value "false" gives setDarkMode false; "true" and every other
                // value give true.
                if (isDark == "true") {
                    StatusBarStyle.setDarkMode(this.activity, true)
                } else if (isDark == "false") {
                    StatusBarStyle.setDarkMode(this.activity, false)
                } else {
                    StatusBarStyle.setDarkMode(this.activity, true)
                }
                // Keys are read in order, and each getString can throw. If "showStatusBar" or
                // "statusBarBgColor" is missing, the settings already applied stay, and the rest
                // are skipped.
                val showStatusBar = jsonObject.getString("showStatusBar")
                (this.activity as WebViewActivity?)!!.setShowStatusBar(showStatusBar)
                val statusBarBgColor = jsonObject.getString("statusBarBgColor")
                (this.activity as WebViewActivity?)!!.setShowStatusBarBgColor(statusBarBgColor)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 给WEB页面隐藏title显示title一些参数设置  通知
     */
    @JavascriptInterface
    fun setTitleStyle(json: String?) {
        Logger.log("", "setTitleStyle()---$json")
        if (this.activity == null) return
        activity!!.runOnUiThread {
            if (this.activity !is WebViewActivity || TextUtils.isEmpty(json)) {
                return@runOnUiThread
            }

            try {
                // Same order rule as setStatusBarStyle: background, visibility, then text colour;
                // a missing key stops the remaining setters.
                val jsonObject = JSONObject(json)
                (this.activity as WebViewActivity?)!!.setTitleBarBg(jsonObject.getString("titleBarBackgroundColor"))
                (this.activity as WebViewActivity?)!!.setShowTitleBar(jsonObject.getString("showTitleBar"))
                (this.activity as WebViewActivity?)!!.setTitleBarBackColor(jsonObject.getString("textColor"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 打开系统分享面板
     */
    @JavascriptInterface
    fun shareSystemImage(base64: String?) {
        // Expects a data URL such as "data:image/png;base64,<data>" and keeps the part after the
        // first comma. Input with no comma gives an empty string and is ignored. Decoding runs on
        // the calling thread before the move to the UI thread.
        val imgStr: String = base64?.split(',')?.getOrNull(1).orEmpty()
        if (imgStr.isNotEmpty()) {
            val decodedImg = BitmapUtils.decodeBase64(imgStr)
            val c = this.activity
            if (c is WebViewActivity) {
                c.runOnUiThread { requestSavePoster(c, decodedImg) }

            }
        }
    }

    /**
     * 申请存储权限
     * */
    fun requestSavePoster(activity: Activity, saveView: Bitmap?) {
        // A host that is not a FragmentActivity returns silently, because PermissionX needs one.
        if (activity !is FragmentActivity) return
        PermissionX.init(activity).permissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).request { allGranted: Boolean, _: MutableList<String>, _: MutableList<String> ->
            if (allGranted) {
                // If the base64 failed to decode to a bitmap, a granted permission leads to
                // nothing. Otherwise the image is saved under "poster_" plus the current
                // milliseconds, so each save gets a distinct name, and that path is handed to the
                // system share sheet.
                if (saveView != null) {
                    //系统分享
                    val filePath =
                        GalleryUtils.saveBmp2Gallery(
                            AppUtils.getContext(),
                            saveView,
                            "poster_" + System.currentTimeMillis()
                        )
                    ShareUtils.shareImage(activity, filePath)
                }
            } else {
                AppUtils.showToast(AppUtils.getStringById(R.string.please_open_write_permission))
            }
        }
    }


    /**
     * 给WEB页面隐藏title显示title一些参数设置  通知
     * json  content   textColor
     */
    @JavascriptInterface
    fun setWebPageRightTitle(json: String?) {
        if (this.activity == null) return
        activity!!.runOnUiThread {
            if (this.activity !is WebViewActivity || TextUtils.isEmpty(json)) {
                return@runOnUiThread
            }

            try {
                // 将json字符串转换为JSONObject对象
                val jsonObject = JSONObject(json)
                // Despite the local names, these are the text and its colour for the title bar's
                // right-hand item; both keys must be present.
                val readKey = jsonObject.getString("content")
                val readValue = jsonObject.getString("textColor")
                (this.activity as WebViewActivity?)!!.setTitleBarRightText(readKey, readValue)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * H5 发送EventBus事件
     */
    @JavascriptInterface
    fun sendEventBus(event: String?) {
        if (this.activity == null) return
        activity!!.runOnUiThread {
            if (TextUtils.isEmpty(event)) {
                AppUtils.showToast("数据为空")
                return@runOnUiThread
            }

            Logger.log("sendEventBus", "-------$event")
            try {
                // EventBus delivers by event type, so this plain String reaches only subscribers
                // whose parameter accepts a String, including supertypes under EventBus's default
                // event inheritance.
                EventBus.getDefault().post(event)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * 打开系统浏览器
     */
    @JavascriptInterface
    fun openBrowser(url: String?) {
        if (this.activity == null) return
        // The outcome comes back through BrowserResultCallback, not as a return value.
        activity!!.runOnUiThread { AppUtils.openInBrowser(this.activity, url, BrowserResultCallback(this)) }
    }

    private class BrowserResultCallback(private val bridge: WebJsBridge) :
        ValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            // Trace: null gives isEmpty false, so openBrowserSuccess("") runs; "" leads to
            // openBrowserError(); "abc" leads to openBrowserSuccess("abc").
            val isEmpty = value?.isEmpty() ?: false
            val activity = bridge.activity as? WebViewActivity
            if (isEmpty) {
                activity?.openBrowserError()
            } else {
                activity?.openBrowserSuccess(value ?: "")
            }
        }
    }

    /**
     * H5 获取App语言
     * */
    @JavascriptInterface
    fun getAppLanguage(): String? {
        // Gives null when LocaleManager reports no app locale; otherwise a hyphenated BCP 47 tag
        // such as "zh-CN".
        return LocaleManager.getAppLocale()?.toLanguageTag()
    }

    /**
     * H5 获取用户信息
     * */
    @JavascriptInterface
    fun getUserInfo(): String? {
        return ShareHelper.userInfoJson()
    }

    /**
     * 关闭页面
     * */
    @JavascriptInterface
    fun finish() {
        if (this.activity == null) return
        // Only a WebViewActivity host is closed; other host types ignore the call.
        activity!!.runOnUiThread { (this.activity as? WebViewActivity)?.finishPage() }
    }


    /**
     * 关闭页面并返回结果
     * */
    @JavascriptInterface
    fun finishResult() {
        if (this.activity == null) return
        activity!!.runOnUiThread {
            val activity = this.activity as? WebViewActivity
            // RESULT_OK has to be set before finish so the caller receives it; no data Intent is
            // attached.
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    /**
     * 获取App版本号
     */
    @JavascriptInterface
    @Throws(PackageManager.NameNotFoundException::class)
    fun getVersionName(): String {
        // Looks up this app's own package, so NameNotFoundException is only declared.
        return BaseApplication.application.packageManager
            .getPackageInfo(BaseApplication.application.packageName, 0).versionName

    }

    /**获取token
     */
    @JavascriptInterface
    fun getUserToken(): String {
        // Gson turns the map into an object like {"accessToken":"abc","deviceToken":"u1"}; because
        // it is a HashMap, key order is not guaranteed.
        val map: MutableMap<String, String> = HashMap()

        val token = PreferenceUtils.getString("token")
        map["accessToken"] = token
        map["deviceToken"] = AppUtils.getDeviceUuid()
        return Gson().toJson(map)
    }

    /**
     * 打开查看用户协议
     */
    @JavascriptInterface
    fun openUserProtocol() {
        if (this.activity == null) return
        activity!!.runOnUiThread { AppUtils.openUserAgreementPage() }
    }

    /**
     * 打开查看隐私协议
     */
    @JavascriptInterface
    fun openPrivatePolicy() {
        if (this.activity == null) return
        activity!!.runOnUiThread { AppUtils.openPrivacyPolicyPage() }
    }

    @JavascriptInterface
    fun openScanActivity() {
    }

    /**
     * 设置WebTitle
     */
    @JavascriptInterface
    fun setWebPageTitle(title: String?) {
        if (this.activity == null) return
        activity!!.runOnUiThread {
            (this.activity as? WebViewActivity)?.setWebPageTitle(
                title ?: ""
            )
        }

    }

    /**
     * 退出登录
     */
    @JavascriptInterface
    fun logoutApp() {
        if (this.activity == null) return
        activity!!.runOnUiThread {
            // The dialog sends its clicks here, and only the view with id tv_sure acts: it tracks
            // the event, clears the session, then asks a WebViewActivity host to kill its process.
            LogoutDialog(activity!!, View.OnClickListener { v: View? ->
                if (v == null) return@OnClickListener
                if (v.id == R.id.tv_sure) {
                    AnalyticsHelper.trackEvent(activity, "click_logout")
                    AppUtils.clearUserSession()
                    (activity as? WebViewActivity)?.onKillProcess()
                }
            }).show()
        }
    }

    /**
     * 打开实名信息页面
     */
    @JavascriptInterface
    fun jumpRealName() {
        activity?.runOnUiThread {
            try {
                // The outer block already runs on the UI thread, so this inner runOnUiThread runs
                // its block immediately.
                activity?.runOnUiThread {
                    AppUtils.navigateTo("/app/RealNameActivity", null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 显示信息
     */
    @JavascriptInterface
    fun showDialogUnableToWithdraw(content: String) {
        if (this.activity == null) return
        activity!!.runOnUiThread {
            // The page's text is shown as given inside RealNameRequiredDialog.
            RealNameRequiredDialog(activity, content).showDialog()
        }
    }


    /**
     * 隐藏进度条
     */
    @JavascriptInterface
    fun hideLoading() {
        if (this.activity == null) return
        activity!!.runOnUiThread {
            // Loading indicators exist only on WebViewActivity, so other hosts ignore both
            // showLoading and hideLoading.
            if (this.activity is WebViewActivity) {
                (this.activity as WebViewActivity?)!!.hideLoading()
            }
        }
    }

    /**
     * 显示进度条
     */
    @JavascriptInterface
    fun showLoading() {
        if (this.activity == null) return
        activity!!.runOnUiThread {
            if (this.activity is WebViewActivity) {
                (this.activity as WebViewActivity?)!!.showLoading()
            }
        }
    }

    /**
     * 读取剪切板内容并交给页面处理
     */
    @JavascriptInterface
    fun checkClipboardContent() {
        if (this.activity == null) return
        // Posting to the decor view always queues the read for a later main-loop pass, even when
        // called from the UI thread. Any exception is swallowed, and then the page gets no
        // callback.
        activity!!.window.decorView.post {
            try {
                val clipboardText = ClipboardUtils.getClipboardText()
                if (activity is WebViewActivity) {
                    (activity as WebViewActivity).getClipboardContent(clipboardText)
                }
            } catch (e: Exception) {
            }
        }
    }

    @JavascriptInterface
    fun copyText(content: String) {
        if (this.activity == null) return
        // The text is copied as given; the page gets no confirmation from this method.
        activity!!.runOnUiThread {
            // 复制内容到剪切板
            AppUtils.copyToClipboard(content, "myCopy", true)
        }
    }

    /**
     * 显示广告奖励视频
     */
    @JavascriptInterface
    fun showAdVideo(awardType: String) {
        if (this.activity == null) return
        activity?.runOnUiThread {
            // Checked again inside the runnable because the activity may have been cleared or
            // started finishing between posting and running.
            if (activity != null && !activity!!.isFinishing) {
                AdManager.getAdProvider()
                    ?.showAwardAdWithData(
                        activity!!,
                        awardType,
                        "",
                        AdVideoCallback(bridge = this@WebJsBridge)
                    )
            }
        }
    }

    /**
     * Both outcomes are forwarded to the host. For example, code "3" with message "timeout"
     * becomes "code:3 -- errorMsg:timeout", and null values print as "null".
     */
    private class AdVideoCallback(private val bridge: WebJsBridge) :
        AdAwardCallback {
        override fun onAwardReceived(adAwardInfo: AdAwardInfo?) {
            val activity = bridge.activity as? WebViewActivity
            activity?.adVideoShowSuccess()
        }

        override fun onFail(code: String?, errorMsg: String?) {
            super.onFail(code, errorMsg)
            val activity = bridge.activity as? WebViewActivity
            activity?.adVideoShowFail(
                "code:$code -- errorMsg:$errorMsg"
            )
        }
    }


    /**
     * 申请显示图文广告
     */
    @JavascriptInterface
    fun showAdImageText(awardType: String) {
        if (this.activity == null) return
        activity?.runOnUiThread {
            // Unlike showAdVideo, there is no isFinishing check before loading.
            AdManager.getAdProvider()?.loadAwardAd(
                activity = activity!!,
                awardType = awardType,
                awardListener = AdImageTextCallback(bridge = this@WebJsBridge)
            )
        }
    }

    private class AdImageTextCallback(private val bridge: WebJsBridge) :
        AdCallback() {
        /**
         * The reward notification is ignored; only shown and failed are reported to the host.
         */
        override fun onAdReward(isAward: Boolean, adPlatform: String?) {}
        override fun onAdShown() {
            super.onAdShown()
            val activity = bridge.activity as? WebViewActivity

            activity?.adImageTextShowSuccess()
        }

        override fun onAdFail(code: String?, errMsg: String?) {
            val activity = bridge.activity as? WebViewActivity

            activity?.adImageTextShowFail()

        }
    }

    /**
     * Outcomes appear only as toasts with the raw response or error text. onWarning shows a
     * message for the single code it checks and ignores every other code.
     */
    private class QqShareListener : DefaultUiListener() {
        override fun onCancel() {
            AppUtils.showToast("onCancel")
        }

        override fun onComplete(response: Any) {
            AppUtils.showToast( response.toString())
        }

        override fun onError(e: UiError) {
            AppUtils.showToast( e.errorMessage)
        }

        override fun onWarning(code: Int) {
            if (code == -19) {
                AppUtils.showToast("请授权手Q访问分享的文件的读取权限!")
            }
        }
    }

    companion object {
        /**
         * Only a page of [host]'s host ("scheme://host") gets [bridge] as window.Android and file
         * access; any other page loses both.
         */
        fun bind(webView: WebView?, bridge: WebJsBridge?, url: String?, host: String) {
            val trusted = host.isNotEmpty() && Uri.parse(url ?: "").host == Uri.parse(host).host
            if (trusted) webView?.addJavascriptInterface(bridge, "Android") else webView?.removeJavascriptInterface("Android")
            // File access follows the same decision as the interface, so both are granted or
            // removed together.
            webView?.settings?.allowFileAccess = trusted
        }
    }



}
