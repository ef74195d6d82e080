/*
 * Shared helpers for the whole app: number and money formatting built on BigDecimal, navigation
 * through ARouter routes, plain intents and ActivityResultCompat, theme attribute lookups,
 * preference-backed session data, and small view adjustments. Most helpers reach resources through
 * getContext(), which prefers the top activity from ActivityManager and falls back to the
 * application, so themed lookups follow the visible screen. A few mutable fields on the object
 * hold process-wide state that helpers read and write, such as lastClickTime in isRapidClick and
 * loginIndex before each redirect to login. The nested GameUrlCallback chains two network requests
 * before it opens a game page in the web view route.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.ValueCallback
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.Nullable
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentActivity

import app.activityresult.ActivityResultCompat
import app.activityresult.ActivityResultCallback
import net.ixsator.JsoupHelper
import logging.Logger
import net.bravelin.LoadingObserver
import com.alibaba.android.arouter.launcher.ARouter

import cc.shinichi.library.ImagePreview

import com.bumptech.glide.Glide
import com.du.metastar.common.R
import com.du.metastar.common.application.BaseApplication
import com.du.metastar.common.base.WebViewDialog
import com.du.metastar.common.bean.AccessTokenBean
import com.du.metastar.common.bean.GameCheckBean
import com.du.metastar.common.bean.GameUrlBean
import com.du.metastar.common.bean.PageConfigBean
import com.du.metastar.common.bean.ProductListBean
import com.du.metastar.common.dialog.ConfirmDialog
import com.du.metastar.common.dialog.RightSureDialogBase
import com.du.metastar.common.dialog.ImageDialogContent
import com.du.metastar.common.manager.ActivityManager
import com.du.metastar.common.manager.UrlConfig
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RetrofitManager
import com.du.metastar.common.net.RxSchedulers
import com.du.metastar.common.utils.DeviceIdUtils
import com.du.metastar.common.utils.DrawableHelper
import com.du.metastar.common.utils.LocaleManager
import com.du.metastar.common.utils.PreferenceUtils
import com.du.metastar.common.utils.SimpleTextWatcher
import com.du.metastar.common.utils.ToastHelper
import com.du.metastar.common.utils.isActivityInvalid
import com.hao.happy.NativeUtil
import com.umeng.analytics.MobclickAgent

import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Base64
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

/** The app's shared helpers, called as AppUtils.x(...) from Kotlin and Java. */
object AppUtils {

/**
 * Time in milliseconds of the last click that isRapidClick accepted. It starts at 0, so the first
 * click's difference is huge and the click is never treated as rapid.
 */
var lastClickTime: Long = 0


var messageCount: Int = 0


var adLogShown = false

/**
 * checkLoginAndGo sets this to the caller's index, and handlePageConfig and LoginClickListener
 * reset it to 0, each right before opening the login route.
 */
var loginIndex = 0

var isPendingRefresh: Boolean = false

var isShowingDialog = false

var isVerified: Boolean = false

var lastRouteUrl: String? = null


/**
 * 格式化计算数字显示
 *
 * @param count 点赞数，浏览数等
 * @return 格式化后的点赞数，浏览数
 */
fun formatCount(count: String?): String? {
    // Null or empty input yields an empty string. Negative numbers also return empty, and
    // non-numeric text throws in toLong and is caught below, again giving empty.
    if (TextUtils.isEmpty(count)) return ""
    var result: String
    return try {
        if (count!!.toLong() < 0) {
            return ""
        }
        val countNum = count.toLong()
        // Values under 10000 come back as plain digits, e.g. "9999" stays "9999".
        if (countNum < 10000) {//如果小于10000，原样返回
            countNum.toString()
        } else {
            if (LocaleManager.getAppLocale() == Locale.ENGLISH) {

                //如果超过10000，使用k等辅助单位显示
                val tempInt = countNum / 100
                // Integer division by 100 and then by 10.0 truncates to one decimal of thousands:
                // 12345 gives 123, then 12.3, so the result is "12.3k". A trailing ".0" is
                // dropped, so 10000 becomes "10k".
                var tempString = (tempInt / 10.0).toString()
                if (tempString.endsWith(".0")) {
                    tempString = tempString.substring(0, tempString.length - 2)
                }
                //如果超过1000000，使用m等辅助单位显示
                if ((count.toLongOrNull()
                        ?: 0) >= 1000000
                ) {
                    // For a million or more, tempInt is divided by 1000 with integer truncation
                    // before the decimal step: 1234567 gives 12345, then 12, then 1.2, shown as
                    // "1.2m".
                    var tempString_m = (tempInt / 1000 / 10.0).toString()
                    if (tempString_m.endsWith(".0")) {
                        tempString_m = tempString_m.substring(0, tempString_m.length - 2)
                    }
                    result = tempString_m + "m"
                    return result
                } else {
                    result = tempString + "k"
                    return result
                }
            } else {//如果超过10000，使用w等辅助单位显示
                // Other locales count in units of ten thousand with one truncated decimal: 123456
                // gives 123, then 12.3, shown as "12.3w". 10000 gives "1w" once ".0" is trimmed.
                var tempString = ((countNum / 1000).toDouble() / 10).toString()
                if (tempString.endsWith(".0")) {
                    tempString = tempString.substring(0, tempString.length - 2)
                }
                result = tempString + "w"
            }
            result
        }
    } catch (e: Exception) {
        e.printStackTrace()
        result = ""
        result
    }
}

@JvmStatic
fun isNetworkConnected(): Boolean {
    // Reads the active network from activeNetworkInfo. No active network, a service object of
    // another type, or any exception all report false.
    return try {
        val connectivityManager = getContext().getSystemService(Context.CONNECTIVITY_SERVICE)
        if (connectivityManager is ConnectivityManager) {
            val networkInfo = connectivityManager.activeNetworkInfo
            networkInfo?.isConnected ?: false
        } else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * Shows view and fills gameTitle from the R.string.module_shop_award_game_props format when the
 * list has entries. It hides view when the list is null or empty.
 */
fun bindGameProps(
    nowGamePropListBean: List<ProductListBean.ProductPageInfoBean.ListBean.SkuListBean.SkuBean.GamePropListBean>?,
    view: View,
    gameTitle: TextView
) {
    if ((nowGamePropListBean?.size ?: 0) > 0) {

        view.visibility = View.VISIBLE
        // Seeds the text with the format filled with an empty title, so in the multi-item branch
        // the titles are appended after the format's fixed text.
        var gameProps: String = String.format(
            getStringById(R.string.module_shop_award_game_props),
            ""
        )
        // With one item, the format is filled with that item's title. With several, every title
        // but the last is followed by "、 " and the last is appended bare, so titles A, B and C
        // give the prefix then "A、 B、 C". The text view is reassigned on every pass, and the final
        // pass leaves the full string.
        nowGamePropListBean?.forEachIndexed { index, gamePropListBean ->
            if (nowGamePropListBean.size == 1) {
                gameProps = String.format(
                    getStringById(R.string.module_shop_award_game_props),
                    gamePropListBean.title
                )
                gameTitle.text = gameProps
            } else {
                if (index == nowGamePropListBean.size - 1) {
                    gameProps += gamePropListBean.title
                } else {
                    gameProps = "$gameProps${gamePropListBean.title}、 "
                }
                gameTitle.text = gameProps
            }
        }
    } else {
        view.visibility = View.GONE
    }
}

/**
 * 比较当前版本号与上次存储的版本号，不一致或首次时更新存储的版本号
 * @return Boolean false 版本不一致
 */
@Throws(PackageManager.NameNotFoundException::class)
fun checkVersionChanged(): Boolean {
    // 上次存储的版本号，初始值为空
    var lastVersionName = PreferenceUtils.getString("coral_task_image_text_count")
    //当前版本号
    var currentVersionName =
        getContext().packageManager.getPackageInfo(getContext().packageName, 0).versionCode
    // The stored token is the versionCode followed by getVersionSuffix(), which is 0, so version
    // code 57 is stored as "570".
    var currentVersionName2 = currentVersionName.toString() + getVersionSuffix()
    Logger.debug("tester", "当前版本号==$currentVersionName2------上个版本号==$lastVersionName")
    // An empty stored value stores the current token and returns true, and an equal value also
    // returns true. A different value overwrites the store and returns false, so only the first
    // call after the token changes sees false.
    if (TextUtils.isEmpty(lastVersionName)) {

        PreferenceUtils.putString("coral_task_image_text_count", currentVersionName2)
        return true
    } else if (lastVersionName == currentVersionName2) {
        return true
    } else if (lastVersionName != currentVersionName2) {
        PreferenceUtils.putString("coral_task_image_text_count", currentVersionName2)
        return false
    }
    return true
}

fun getUserMobile(): String {
    return PreferenceUtils.getStringOrDefault(PreferenceUtils.userMobileKey, "")
}

//格式化数字保留两位
fun formatDecimal(value: Double): String {
    try {
        // Rounds HALF_UP to two places: 2.345 gives "2.35" and 3.0 gives "3.00".
        // BigDecimal.valueOf throws for NaN or infinity, which is caught here as an empty string.
        val bigDecimal = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP)
        return bigDecimal.toString()
    } catch (e: Exception) {
        return ""
    }
}

/**
 * Returns the platform API level as text; the catch branch falls back to "21".
 */
fun getSdkVersion(): String {
    var sdkVersion = try {
        Build.VERSION.SDK_INT
    } catch (e: Exception) {
        e.printStackTrace()
        21
    }
    return sdkVersion.toString()
}

/**
 * Puts drawable res on the side of textView chosen by orientation (Gravity.START, TOP, END or
 * BOTTOM). res 0 or the default orientation -1 clears all four compound drawables. Any other
 * orientation value leaves the current drawables as they are, and a null context or textView does
 * nothing.
 */
fun setCompoundDrawable(
    context: Context?, @DrawableRes res: Int, textView: TextView?,
    orientation: Int = -1
) {
    textView?.let {
        if (context != null) {
            if (res == 0 || orientation == -1) {
                textView.setCompoundDrawables(null, null, null, null)
                return
            }
            val iconDrawable = ContextCompat.getDrawable(context, res)
            // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
            // set as its bounds first. A null drawable simply leaves that side empty.
            iconDrawable?.setBounds(0, 0, iconDrawable.minimumWidth, iconDrawable.minimumHeight)
            when (orientation) {
                Gravity.END -> {
                    textView.setCompoundDrawables(null, null, iconDrawable, null)
                }
                Gravity.TOP -> {
                    textView.setCompoundDrawables(null, iconDrawable, null, null)
                }
                Gravity.BOTTOM -> {
                    textView.setCompoundDrawables(null, null, null, iconDrawable)
                }
                Gravity.START -> {
                    textView.setCompoundDrawables(iconDrawable, null, null, null)
                }
            }
        }
    }
}

/**
 * 跳转到指定Activity，传bundle
 */
fun navigateToActivity(className: Class<*>, activity: Activity?, bundle: Bundle? = Bundle()) {
    val intent = Intent(activity, className)
    // A null bundle is replaced with an empty one, so putExtras always receives a Bundle.
    intent.putExtras(bundle ?: Bundle())
    activity?.startActivity(intent)
}

fun getSavedBackground(): String {
    // Falls back to "background_white" when the preference lookup yields null.
    var savedBackground =
        PreferenceUtils.getString("module_mine_tool_key_save_choice_background")
    return savedBackground ?: "background_white"
}

/**
 * 路由跳转，传bundle；路由名无效时跳转首页
 */
fun navigateTo(routerName: String?, bundle: Bundle? = Bundle()) {
    // Route names must start with "/". Null, empty or relative names go to "/app/main" through
    // navigateClearTop, carrying the same bundle.
    if (TextUtils.isEmpty(routerName) || !routerName!!.startsWith("/")) {
        navigateClearTop("/app/main", bundle)
    } else {
        ARouter.getInstance().build(routerName).with(bundle).navigation()
    }
}

/**
 * 用 ColorSpan 改变指定文本颜色
 * startIndex 和 endIndex 是要改的文本
 */
fun colorSpan(
    context: Context?,
    content: String?,
    startIndex: Int,
    endIndex: Int,
    @ColorRes colorRes: Int
): CharSequence {
    // A null content returns an empty string. context is force-unwrapped, so it must be non-null
    // whenever content is. startIndex and endIndex must lie within content, with start not after
    // end, or setSpan throws.
    if (content == null) {
        return ""
    }
    val spanString = SpannableString(content)
    val span = ForegroundColorSpan(ContextCompat.getColor(context!!, colorRes))
    spanString.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spanString
}

/**
 * 获取背景色资源id
 */
fun getBgColorRes(): Int {
    // Resolves the theme attribute with resolveRefs true and returns its resourceId. That id is 0
    // when the attribute is missing or holds an inline value rather than a resource reference. The
    // other get...ColorRes helpers below work the same way.
    val value = TypedValue()
    getContext().theme.resolveAttribute(R.attr.myBgColor, value, true)
    return value.resourceId
}

fun tintCompoundDrawables(textView: TextView, colorValue: Int) {
    // compoundDrawables holds left, top, right and bottom, with null for empty sides, which are
    // skipped.
    for (drawable in textView.compoundDrawables) {
        drawable?.let {
            DrawableCompat.setTint(it, colorValue)
        }
    }
}

fun getCardColorRes(): Int {
    val value = TypedValue()
    getContext().theme.resolveAttribute(R.attr.myCardColor, value, true)
    return value.resourceId
}

/**
 * 设置标题背景色
 */
fun setTitleBarBackground(activity: Activity?) {
    if (activity != null) {
        // Looks up the view with id title_bar in the activity's layout; nothing happens if there
        // is none.
        val titleBar: ViewGroup? = activity.findViewById(R.id.title_bar)
        if (titleBar != null) {
            titleBar.background = activity.getDrawable(R.drawable.shape_ff6f4d_fc1849_0)
        }
    }
}

fun getLineColorRes(): Int {
    val value = TypedValue()
    getContext().theme.resolveAttribute(R.attr.myLineColor, value, true)
    return value.resourceId
}

fun navigateNewTask(routerName: String, bundle: Bundle? = Bundle()) {
    // NEW_TASK together with CLEAR_TASK finishes every activity in the task before the target
    // starts, so the target becomes the only screen.
    ARouter.getInstance().build(routerName)
        .with(bundle)
        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        .navigation()
}

/**
 * 获取主文字色值
 */
fun getTextColorRes(): Int {
    val value = TypedValue()
    getContext().theme.resolveAttribute(R.attr.myTextViewColor, value, true)
    return value.resourceId
}

/**
 * 获取次文字色值
 */
fun getTextSecondaryColorRes(): Int {
    val value = TypedValue()
    getContext().theme.resolveAttribute(R.attr.myTextViewSecondaryColor, value, true)
    return value.resourceId
}

/**
 * 路由跳转，传bundle，清除目标页之上的Activity
 */
fun navigateClearTop(routerName: String, bundle: Bundle? = Bundle()) {
    // With CLEAR_TOP, if the target activity is already in the task, the activities above it are
    // finished. NEW_TASK allows the start from a non-activity context.
    ARouter.getInstance().build(routerName)
        .with(bundle)
        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        .navigation()
}


/**
 * 显示输入键盘
 * @param activity 当前Activity
 * @param et       当前获取焦点的输入控件
 */
fun showKeyboard(activity: Activity?, et: EditText?) {
    try {
        // A null activity yields no service, so the call is skipped. Exceptions are printed and
        // swallowed.
        val imm: Any? = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
        if (imm is InputMethodManager) {
            imm.showSoftInput(et, 0)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 格式化计算数字显示
 *
 * @param messageCount 数字
 * @return 格式化后的数字
 */
fun formatMessageCount(messageCount: String?): String? {
    var result: String? = null
    try {
        // Null is treated as 0. Zero or negative gives "", 1 to 99 show as digits, and 100 or more
        // show as "99+". Non-integer text throws in toInt, and the method then returns null rather
        // than an empty string.
        val messageCountNum: Int = messageCount?.toInt() ?: 0
        result = if (messageCountNum <= 0) {
            ""
        } else if (messageCountNum > 99) {
            "99+"
        } else {
            messageCountNum.toString()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}

/**
 * 获取App版本号
 */
fun getAppVersionName(): String {
    var versionName = ""
    // Returns the manifest versionName, or an empty string if the package lookup fails.
    if (!TextUtils.isEmpty(BaseApplication.application.packageName)) {
        try {
            val packageInfo = BaseApplication.application.packageManager
                .getPackageInfo(BaseApplication.application.packageName, 0)
            versionName = packageInfo?.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }
    return versionName
}

/**
 * 是否为线上环境
 */
@JvmStatic
fun isOnlineEnv(): Boolean {
    // "2" in the environment-switch preference is the only value that reports false; "1", empty or
    // anything else counts as online. getBaseUrl picks its host from this result.
    val env = PreferenceUtils.getStringOrDefault(PreferenceUtils.environmentSwitch, "")
    return if (env == "1") {
        true
    } else if (env == "2") {
        false
    } else {
        true
    }
}

/**
 * 获取ActivityResultCompat结果跳转
 */
fun navigateForResult(
    intent: Intent,
    activity: FragmentActivity?,
    bundle: Bundle = Bundle(),
    callback: ActivityResultCallback
) {
    // A null activity starts nothing; otherwise ActivityResultCompat delivers the result to
    // callback.
    activity?.let {
        ActivityResultCompat.startActivityForResult(it, intent, bundle, callback)
    }
}

/**
 * 短   Toast 提示
 */
fun showToast(msg: String) {
    ToastHelper.showShortMessage(msg)
}

/**
 * 按字符串资源id短提示
 */
fun showToastRes(resourcesId: Int) {
    // Resolves the text through getStringById, so it uses the top activity's resources when one
    // exists.
    ToastHelper.showShortMessage(getStringById(resourcesId))
}


/**
 * 获取ActivityResultCompat结果跳转
 */
fun navigateClassForResult(
    className: Class<*>,
    activity: FragmentActivity?,
    bundle: Bundle = Bundle(),
    callback: ActivityResultCallback
) {
    // Same as navigateForResult, but the target is given as a class.
    activity?.let {
        ActivityResultCompat.startActivityForResult(
            it,
            className,
            bundle,
            callback
        )
    }
}

/**
 * 路由回参
 */
fun navigateRouterForResult(
    routerName: String,
    activity: Activity?,
    requestCode: Int,
    bundle: Bundle = Bundle()
) {
    // Uses the requestCode path, so the result arrives in the activity's onActivityResult instead
    // of a callback. A null activity skips navigation.
    if (activity != null) {
        ARouter.getInstance().build(routerName)
            .with(bundle)
            .navigation(activity, requestCode)
    }
}

/**
 * 获取ActivityResultCompat结果跳转路由名
 */
fun navigateRouterWithCallback(
    routerName: String,
    activity: FragmentActivity?,
    bundle: Bundle = Bundle(),
    callback: ActivityResultCallback
) {
    // Same as navigateForResult, but the target is given as a route name.
    activity?.let {
        ActivityResultCompat.startActivityForResult(it, routerName, bundle, callback)
    }
}

fun calcCoinsValue(
    coinsCount: String?,
    currentPrice: String?,
    toPrice: String?,
    pointCount: Int
): BigDecimal {
    // Computes coinsCount × currentPrice ÷ toPrice, truncated toward zero to pointCount decimals:
    // 10 × 2.5 ÷ 3 with pointCount 2 gives 8.33. Null or non-numeric strings make the BigDecimal
    // constructor throw, and a zero toPrice throws ArithmeticException; nothing is caught here.
    val value = BigDecimal(coinsCount).multiply(BigDecimal(currentPrice))
        .divide(BigDecimal(toPrice), pointCount, BigDecimal.ROUND_DOWN)
    return value
}

fun handleMetaUrl(url: String): Boolean {
    if (url.startsWith("meta://sm_global")) {
        val uri = Uri.parse(url)
        val group = uri.getQueryParameter("group")
        val path = uri.getQueryParameter("path")
        if (!group.isNullOrEmpty() && !path.isNullOrEmpty()) {
            val queryKeys = uri.queryParameterNames
            val router = "/" + group + "/" + path
            val bundle = Bundle()
            queryKeys?.forEach { key ->
                if (key != "path" && key != "group") {
                    bundle.putString(key, uri.getQueryParameter(key))
                }
            }
            // The dialog web view route is not navigated to. Instead, its url parameter is shown
            // in a WebViewDialog over the top activity of the stack, and the dialog is skipped if
            // that activity is no longer valid.
            if (router.contains("/common/DialogWebViewActivity")) {
                val dialogUrl: String? = bundle.getString("url")
                val topActivity: Activity = ActivityManager.getActivityStack().peek()
                if (!isActivityInvalid(topActivity)) {
                    WebViewDialog(dialogUrl).initDialog(topActivity)
                }
            } else {
                navigateTo(router, bundle)
            }
            // Returns true once the route is handled. A meta link missing group or path shows the
            // url_empty toast and returns false.
            return true
        }
        showToastRes(R.string.url_empty)
    }
    return false
}

//计算手续费
fun calcFee(
    coinsCount: String?,
    currentPrice: String?,
    toPrice: String?,
    feeRatio: String?,
    pointCount: Int
): BigDecimal {
    // Empty coinsCount gives 0 before any parsing. calcCoinsValue runs outside the try, so its
    // exceptions propagate; only a bad feeRatio is caught, returning 0. Example: a value of 8.33
    // with feeRatio 0.1 and pointCount 2 gives 0.833, truncated to 0.83.
    if (TextUtils.isEmpty(coinsCount)) {
        return BigDecimal("0")
    }
    val value = calcCoinsValue(coinsCount, currentPrice, toPrice, pointCount)
    return try {
        value.multiply(BigDecimal(feeRatio)).setScale(pointCount, BigDecimal.ROUND_DOWN)
    } catch (e: Exception) {
        BigDecimal("0")
    }
}

fun navigateToRoute(routerName: String?) {
    // Unlike navigateTo, valid routes also go through navigateClearTop with NEW_TASK and
    // CLEAR_TOP, and no bundle is passed.
    if (TextUtils.isEmpty(routerName) || !routerName!!.startsWith("/")) {
        navigateClearTop("/app/main")
    } else {
        navigateClearTop(routerName)
    }
}

fun showImagePreview(context: Context?, url: String?) {
    // An empty url or a null context does nothing. The preview hides its download button and can
    // be closed by dragging, and a long press on the large image opens showImagePreviewDialog.
    if (TextUtils.isEmpty(url)) {
        return
    }
    context?.run {
        ImagePreview.getInstance().setContext(this)
            .setImage(url!!)
            .setShowDownButton(false)
            .setEnableDragClose(true)
            .setBigImageLongClickListener { activity, view, position ->
                showImagePreviewDialog(activity, view, position)
            }
            .start()
    }
}

/**
 * 是否展示广告日志
 */
@JvmStatic
fun isAdLogShown(): Boolean {
    // Reads the stored flag with default false; the adLogShown field is separate and is not read
    // or written here.
    return PreferenceUtils.getBoolean("module_mine_tool_key_show_ad_log_launcher_activity", false)
}

fun getBaseUrl(): String {
    // Chooses RetrofitManager.globalUrl while isOnlineEnv is true and serverUrl otherwise.
    return if (isOnlineEnv()) {
        RetrofitManager.globalUrl
    } else {
        RetrofitManager.serverUrl

    }
}

/**
 * 打开隐私政策页面
 */
fun openPrivacyPolicyPage() {
    // Opens the shared web view route with the page address under the "url" key, the key every web
    // view route in this object uses.
    val bundle = Bundle()
    bundle.putString("url", UrlConfig.H5_PRIVACY_POLICY)
    navigateTo("/common/WebViewActivity", bundle)
}

/**
 * 获取邀请码卡片颜色资源id
 */
fun getInviteCodeCardColor(): Int {
    val value = TypedValue()
    getContext().theme.resolveAttribute(R.attr.myInviteCodeCardColor, value, true)
    return value.resourceId
}

/**
 * 打开用户协议页面
 */
fun openUserAgreementPage() {
    val bundle = Bundle()
    bundle.putString("url", UrlConfig.H5_AGREEMENT)
    navigateTo("/common/WebViewActivity", bundle)
}

/**
 *保持屏幕常亮
 */
fun setKeepScreenOn(activity: Activity?, isOpenLight: Boolean) {
    if (activity == null) {
        return
    }
    // FLAG_KEEP_SCREEN_ON applies only while this window is visible; passing false clears it
    // again.
    if (isOpenLight) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}

/**
 * 字体加下划线
 */
fun underlineText(tv: TextView) {
    tv.paint.isAntiAlias = true
    // Adds UNDERLINE_TEXT_FLAG to the existing paint flags with a bitwise or, keeping
    // anti-aliasing and any other flags already set.
    tv.paint.flags = tv.paint.flags or Paint.UNDERLINE_TEXT_FLAG
}

/**
 * 打印签名的KeyHash
 */
@SuppressLint("PackageManagerGetSignatures", "NewApi")
fun logKeyHash() {
    try {
        // Requests the signing certificates with GET_SIGNATURES and logs a Base64-encoded SHA-1
        // digest of each under the tag "KeyHash:". Lookup and algorithm failures are logged under
        // the same tag rather than thrown.
        val info = BaseApplication.application.packageManager.getPackageInfo(
            BaseApplication.application.getOpPackageName(),
            PackageManager.GET_SIGNATURES
        )
        for (signature in info.signatures) {
            val md = MessageDigest.getInstance("SHA")
            md.update(signature.toByteArray())
            Logger.info(
                "KeyHash:",
                Base64.getEncoder().encodeToString(md.digest())
            )
        }
    } catch (e: PackageManager.NameNotFoundException) {
        Logger.info("KeyHash:", e.toString())
    } catch (e: NoSuchAlgorithmException) {
        Logger.info("KeyHash:", e.toString())
    }
}

/**
 * 清空用户登录存储信息
 */
@JvmStatic
fun clearUserSession() {
    // Signs the analytics profile off, then blanks the token, refresh token, user name, avatar,
    // real-name flag, activation, mobile, invite code, user id and the three cached asset
    // balances. After this call, isLoggedOut returns true and hasAssetCache returns false.
    MobclickAgent.onProfileSignOff()
    PreferenceUtils.putStringNow("token", "")
    PreferenceUtils.putStringNow("refreshToken", "")
    PreferenceUtils.putStringNow(PreferenceUtils.userNameKey, "")
    PreferenceUtils.putStringNow("userHead", "")
    PreferenceUtils.putBoolean("isRealName", false)
    PreferenceUtils.putStringNow("isActivated", "")
    PreferenceUtils.putStringNow(PreferenceUtils.userMobileKey, "")
    PreferenceUtils.putStringNow("inviteCode", "")
    PreferenceUtils.putStringNow(PreferenceUtils.userIdKey, "")
    PreferenceUtils.putStringNow("2011", "")
    PreferenceUtils.putStringNow("2013", "")
    PreferenceUtils.putStringNow("2014", "")
}

/**
 * 所有输入框都有内容时确认按钮才可用
 */
fun bindSubmitEnabled(
    et1: EditText,
    et2: EditText? = null,
    et3: EditText? = null,
    et4: EditText? = null,
    tvSure: TextView
) {
    // Each watcher enables tvSure only when its own new text and every other non-null field are
    // non-empty; a null field counts as filled. The other fields are read at the moment of each
    // change, so the latest edit in any field decides the state. The button keeps its current
    // state until the first text change.
    et1.addTextChangedListener(object : SimpleTextWatcher() {
        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            // s is the text after the change, so this field's emptiness comes from s rather than
            // from et1.
            if (s?.length ?: 0 > 0
                && (et2?.text?.toString()?.length ?: 0 > 0 || et2 == null)
                && (et3?.text?.toString()?.length ?: 0 > 0 || et3 == null)
                && (et4?.text?.toString()?.length ?: 0 > 0 || et4 == null)
            ) {
                tvSure.isEnabled = true
            } else {
                tvSure.isEnabled = false
            }
        }
    })
    et2?.run {
        addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (s?.length ?: 0 > 0 && et1.text.toString().length > 0
                    && (et3?.text?.toString()?.length ?: 0 > 0 || et3 == null)
                    && (et4?.text?.toString()?.length ?: 0 > 0 || et4 == null)
                ) {
                    tvSure.isEnabled = true
                } else {
                    tvSure.isEnabled = false
                }
            }
        })
    }
    et3?.run {
        addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (s?.length ?: 0 > 0 && et1.text.toString().length > 0
                    && (et2?.text?.toString()?.length ?: 0 > 0 || et2 == null)
                    && (et4?.text?.toString()?.length ?: 0 > 0 || et4 == null)
                ) {
                    tvSure.isEnabled = true
                } else {
                    tvSure.isEnabled = false
                }
            }
        })
    }
    et4?.run {
        addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (s?.length ?: 0 > 0 && et1.text.toString().length > 0
                    && (et2?.text?.toString()?.length ?: 0 > 0 || et2 == null)
                    && (et3?.text?.toString()?.length ?: 0 > 0 || et3 == null)
                ) {
                    tvSure.isEnabled = true
                } else {
                    tvSure.isEnabled = false
                }
            }
        })
    }
}

/**
 * 其他浏览器打开
 */
fun openInBrowser(
    activity: Activity?,
    url: String?,
    valueCallback: ValueCallback<String>? = null
) {
    // Builds an ACTION_VIEW intent for url, where null becomes an empty URI. If the activity is
    // not finishing and some app resolves the intent, a chooser titled "请选择浏览器" starts.
    // valueCallback receives the class name of the resolving activity, or "" when nothing resolves
    // or the activity is finishing.
    activity?.run {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(url ?: "")
        if (activity.isFinishing == false) {
            val resolveInfo = intent.resolveActivity(activity.packageManager)
            if (resolveInfo != null) {
                activity.startActivity(Intent.createChooser(intent, "请选择浏览器"))
                valueCallback?.onReceiveValue(resolveInfo.className)
            } else {
                valueCallback?.onReceiveValue("")
            }
        } else {
            valueCallback?.onReceiveValue("")
        }
    }
}

fun setSendCodeState(
    tv: TextView?,
    isSending: Boolean,
    msg: String? = null
) {
    tv?.run {
        // An empty msg shows the default "获取验证码" label.
        if (TextUtils.isEmpty(msg)) {
            text = "获取验证码"
        } else {
            text = msg
        }
        // While sending, the view is disabled, with gray text and a gray outline. Otherwise it is
        // enabled, with theme-colored text and outline. DrawableHelper receives resource ids, not
        // resolved values.
        if (isSending) {
            isEnabled = false
            setTextColor(
                getColor(R.color.color_999999)
            )
            background = DrawableHelper.createGradientDrawable(
                solidColor = R.color.transparent,
                cornerRadius = R.dimen.qb_px_2,
                strokeColor = R.color.color_999999,
                strokeWidth = R.dimen.qb_px_8
            )

        } else {
            isEnabled = true
            setTextColor(
                getColor(R.color.myAppTheme)
            )
            background = DrawableHelper.createGradientDrawable(
                solidColor = R.color.transparent,
                cornerRadius = R.dimen.qb_px_2,
                strokeColor = R.color.myAppTheme,
                strokeWidth = R.dimen.qb_px_8
            )
        }
    }
}

/**
 * 浏览器
 */
fun openUrlIntent(context: Context?, url: String?) {
    try {
        // Any failure, such as no app handling the link or a non-activity context starting without
        // NEW_TASK, is printed and swallowed.
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        context?.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun stripLeadingZero(s: CharSequence?, et: EditText?) {
    // Removes only the first character when it is "0" by rewriting et: "007" becomes "07".
    if (!TextUtils.isEmpty(s)) {
        if (s!!.startsWith("0") && et != null) {
            val newText = s.subSequence(1, s.length)
            et.setText(newText.toString())
        }
    }
}

/**
 * 去除非数字字符
 */
fun digitsOnly(str: String?): String {
    // Deletes every character outside 0-9, so "+86 138-00" becomes "8613800".
    val p = Pattern.compile("[^0-9]")
    val m = p.matcher(str)
    return m.replaceAll("").toString()
}

/**
 * 请求未授予的权限，全部已授予时返回true
 */
fun requestPermissions(
    activity: Activity,
    requestPermission: ArrayList<String>
): Boolean {
    // Below API 23 permissions are granted at install, so true is returned at once. Otherwise the
    // missing permissions are requested together with request code 2048 and false is returned. The
    // answer arrives in the activity's onRequestPermissionsResult.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        var havePermission = ArrayList<String>()
        for (str in requestPermission) {
            if (activity.checkSelfPermission(str)
                != PackageManager.PERMISSION_GRANTED
            ) {
                havePermission.add(str)
            }
        }
        if (havePermission.size > 0) {
            val array = havePermission.toTypedArray()
            activity.requestPermissions(
                array,
                2048
            )
            return false
        }
    }
    return true
}

@JvmStatic
fun isLoggedOut(): Boolean {
    // An empty or missing token counts as logged out. saveAccessToken and clearUserSession write
    // this key.
    return TextUtils.isEmpty(PreferenceUtils.getString("token"))
}

fun getAppLabel(packname: String): String {
    val pm = BaseApplication.application.getPackageManager()
    var packageInfo: PackageInfo? = null
    // A missing package is caught and leaves packageInfo null, so the label becomes an empty
    // string.
    try {
        packageInfo = pm.getPackageInfo(packname, PackageManager.GET_ACTIVITIES)
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    val label = packageInfo?.applicationInfo?.loadLabel(pm)
    return label?.toString() ?: ""
}

fun saveAccessToken(result: AccessTokenBean?) {

    // A null result or an empty accessToken leaves the stored token untouched. On success, the
    // save time in milliseconds goes to "refresh_token_time".
    if (result != null && !TextUtils.isEmpty(result.accessToken)) {
        PreferenceUtils.putStringNow("token", result.accessToken)
        PreferenceUtils.putLongSync(
            "refresh_token_time",
            System.currentTimeMillis()
        )
    }
}

fun checkLoginAndGo(index: Int): Boolean {
    // When logged out, stores index in loginIndex, opens the login route and returns false so the
    // caller stops. Logged-in callers get true and continue.
    if (isLoggedOut()) {
        loginIndex = index
        navigateTo("/login/LogInActivity")
        return false
    }
    return true
}

//本地包名
@Synchronized
@JvmStatic
fun getPackageName(): String {
    // Returns the packageName from the app's own package info, or "" on failure. @Synchronized
    // locks the AppUtils object for the duration of the call.
    try {
        val packageInfo = BaseApplication.application.getPackageManager()
            .getPackageInfo(BaseApplication.application.getPackageName(), 0)
        return packageInfo.packageName
    } catch (e: Exception) {
        e.printStackTrace()
        return ""
    }
}


fun saveAssetBalance(assetType: Int, balance: String) {
    // Only asset types 2011, 2013 and 2014 are stored, each under a key equal to its number; other
    // types are ignored. hasAssetCache checks these keys and clearUserSession blanks them.
    when (assetType) {
        2011 -> PreferenceUtils.putStringNow("2011", balance)
        2013 -> PreferenceUtils.putStringNow("2013", balance)
        2014 -> PreferenceUtils.putStringNow("2014", balance)
    }
}

fun isPackageInstalled(packname: String): Boolean {
    var packageInfo: PackageInfo? = null
    // The package counts as installed when getPackageInfo succeeds. NameNotFoundException leaves
    // packageInfo null, which yields false.
    try {
        packageInfo = BaseApplication.application
            .packageManager.getPackageInfo(packname, 0)

    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return packageInfo != null
}

//type 为 "1" 时向下取整，否则向上取整
fun formatServiceFee(
    count: CharSequence?,
    serviceFee: Double?,
    tvService: TextView?,
    format: String,
    type: String
): String {
    var feeTrade: String = ""
    try {
        // A fee is computed only when count is non-empty, does not start with "0" and serviceFee
        // is non-null; otherwise feeTrade stays empty. The product is rounded to a whole number,
        // down for type "1" and up otherwise: 0.05 × 30 = 1.50 gives "1" or "2". Non-numeric count
        // throws and returns the empty fee from the catch.
        if (!TextUtils.isEmpty(count) && count != null && !count.startsWith("0") && serviceFee != null) {


            var fee = BigDecimal(serviceFee.toString())
                .multiply(BigDecimal(count.toString()))
            feeTrade = fee.setScale(
                0,
                if ("1".equals(type)) BigDecimal.ROUND_DOWN else BigDecimal.ROUND_UP
            )
                .toString()
        }
        // An empty format writes the bare fee; otherwise the fee is the format's single argument.
        // The view is written even when the fee is empty.
        if (TextUtils.isEmpty(format)) {
            tvService?.text = feeTrade
        } else {
            tvService?.text = String.format(format, feeTrade)
        }
        // The return value turns an empty fee into "0", while the text view keeps the empty text.
        if (TextUtils.isEmpty(feeTrade)) {
            return "0"
        }
    } catch (e: Exception) {
        e.printStackTrace()
        return feeTrade
    }
    return feeTrade

}


fun isRooted(): Boolean {
    // 获取Android设备中Build.TAGS，如果是test-keys则是ROOT过
    var isRooted = Build.TAGS != null && Build.TAGS.contains("test-keys")
    // When the build tags lack test-keys, each listed su or Superuser path is checked, and any
    // existing path marks the device as rooted.
    var paths = arrayOf(
        "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
        "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su"
    )
    if (!isRooted) {
        for (path in paths) {
            if (File(path).exists()) {
                isRooted = true
            }
        }
    }
    return isRooted
}

fun maskPhone(content: String?): String {
    if (TextUtils.isEmpty(content)) return ""
    // Text shorter than 5 characters is returned unmasked. Otherwise the first three and last four
    // characters surround four asterisks, so "12345678901" becomes "123****8901".
    return if (content!!.length < 5) {
        content
    } else {
        val part1 = content.substring(0, 3)
        val part2 = content.substring(content.length - 4, content.length)
        "$part1****$part2"
    }
}

/**
 * 是否是邮箱地址
 */
fun isEmailAddress(userName: String?): Boolean {
    val regex = "@"
    // Any text containing "@" counts, with no further format check; null is false.
    return userName != null && userName.contains(regex)
}

/**
 * 设置 setClickableSpan
 */
fun setClickableSpan(
    startIndex: Int,
    endIndex: Int,
    spannableString: SpannableString,
    @ColorRes colorRes: Int,
    click: View.OnClickListener
) {
    // A negative start, a non-positive end or an empty range is ignored. An end beyond the text
    // still makes setSpan throw.
    if (startIndex < 0 || endIndex <= 0 || startIndex == endIndex) {
        return
    }
    spannableString.setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                click.onClick(widget)
            }

            // Keeps the default link drawing from super but turns the underline off. The
            // ForegroundColorSpan added below covers the same range. The TextView needs a movement
            // method such as LinkMovementMethod for onClick to fire.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        },
        startIndex,
        endIndex,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    spannableString.setSpan(
        ForegroundColorSpan(getColor(colorRes)),
        startIndex,
        endIndex,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}

fun handlePageConfig(activity: Activity?, item: PageConfigBean.PageConfigurationsBean?) {
    // A null item does nothing. A logged-out user is sent to login whatever the item is. Items
    // with isJump false only show their noJumpTip in a dialog, and show nothing when the tip is
    // null.
    if (item == null) return
    val value = item.value
    val name = item.name
    val isLogout: Boolean = isLoggedOut()
    if (isLogout) {
        loginIndex = 0
        navigateTo("/login/LogInActivity")
        return
    } else if (item.isJump == false) {
        item.noJumpTip?.let {
            ConfirmDialog(
                activity,
                "",
                it,
                getStringById(R.string.i_know),
                null
            )
                .showDialog()
        }
        return
    }
    // keyType selects the action. "1" opens value in the in-app web view and "2" hands it to
    // another app through openUrlIntent. "3" treats it as a meta link, "4" starts the game request
    // chain and "5" opens the reward ad route. Any other value shows the in-development toast.
    when (item.keyType) {
        "1" -> {
            val bundle = Bundle()
            bundle.putString("url", value)
            navigateTo("/common/WebViewActivity", bundle)
        }

        "2" -> openUrlIntent(getContext(), value)

        "3" -> value?.run {
            // The title is appended with "&", so value must already carry a query string, as meta
            // links with group and path do.
            handleMetaUrl(
                if (!name.isNullOrEmpty()) "$value&productActivityPageTitle=$name" else value
            )
        }

        "4" -> {//游戏
            // Requests the game list for gameId "1"; on success, GameUrlCallback continues with
            // the activation check.
            val params1 = HashMap<String, Any>()
            params1.put("gameId", "1")
            RetrofitClient.getApiService().queryGameList(params1)
                .compose(RxSchedulers.observableIO2Main())
                ?.subscribe(GameUrlCallback(activity))
        }
        "5" -> {
            navigateTo("/ad/RewardAdActivity")
        }
        else -> showToast(getStringById(R.string.develop_ing))
    }
}

/**
 * 两数相乘，保留两位小数
 */
fun multiplyRatio(coinsCount: String?, ratio: String?): String {
    var result = ""
    try {
        // Null inputs count as 0.0, and non-numeric ones leave the result empty. The double
        // product is rounded HALF_UP to two places, so "2" and "1.5" give "3.00".
        result = formatScale(
                ((coinsCount?.toDouble() ?: 0.0) * (ratio?.toDouble() ?: 0.0)),
                2
        )
    } catch (e: Exception) {
    }

    return result
}

fun formatScale(value: Double, count: Int): String {
    try {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 is handled as exactly 0.1 rather
        // than its binary expansion. NaN and infinity throw and return "".
        val bigDecimal = BigDecimal.valueOf(value).setScale(count, RoundingMode.HALF_UP)
        return bigDecimal.toString()
    } catch (e: Exception) {
        return ""
    }
}


/**
 * 计算扣除手续费后的数量
 */
fun calcNetCoins(
        coinsCount: String?,
        currentPrice: String?,
        toPrice: String?,
        feeRatio: String?,
        pointCount: Int
): String {
    try {
        // An empty coin count or an empty price returns "0.00" without parsing. The net is value
        // minus fee, both truncated to pointCount: a value of 8.33 and a fee of 0.83 give "7.50".
        // Any parsing or division error returns "".
        if (TextUtils.isEmpty(coinsCount) || TextUtils.isEmpty(currentPrice) || TextUtils.isEmpty(toPrice)) {
            return "0.00"
        }
        val coinsValue = calcCoinsValue(coinsCount, currentPrice, toPrice, pointCount)
        val feeValue = calcFee(coinsCount, currentPrice, toPrice, feeRatio, pointCount)
        val netValue = coinsValue.subtract(feeValue)
        return netValue.setScale(pointCount, BigDecimal.ROUND_DOWN).toString()
    } catch (e: Exception) {
        return ""
    }
}

/**
 * 颜色值
 */
fun getThemeColor(@StyleRes styleRes: Int, @AttrRes attrId: Int): Int {
    // Reads attrId from the style styleRes rather than from the current theme; if the style lacks
    // the attribute, the fallback -0x1 is returned. The TypedArray is recycled before returning.
    val attributeFields = intArrayOf(attrId)
    val ta = getContext().theme.obtainStyledAttributes(styleRes, attributeFields)
    val color = ta.getColor(0, -0x1)
    ta.recycle()
    return color
}


fun formatBigDecimal(_value: BigDecimal, count: Int): String {
    try {
        // Rounds HALF_UP to count decimals: 1.005 with count 2 gives "1.01".
        return _value.setScale(count, RoundingMode.HALF_UP).toString()
    } catch (e: Exception) {
        return ""
    }
}

/**
 * h5自适应屏幕
 */
fun scaleImagesHtml(content: String?): String {
    // Sets every img element to width 100% and height auto so images fit the container's width,
    // then serializes the whole parsed document.
    val doc = JsoupHelper.parseHtml(content)
    val elements = doc.getElementsByTag("img")
    for (element in elements) {
        element.attr("width", "100%").attr("height", "auto")
    }
    return doc.toString()
}

/**
 * 获取标题栏返回键色值
 */
fun getTitleBarBackImageColor(): Int {
    val value = TypedValue()
    getContext().theme.resolveAttribute(R.attr.myTitleBarBackImageColor, value, true)
    return value.resourceId
}

/**
 * 是否大于1
 */
fun isGreaterThanOne(number: String?): Boolean {
    // Null or non-numeric input counts as 0. compareTo returns 1 only when the number is strictly
    // greater, so "1.00" is false and "1.01" is true.
    val num = number?.toBigDecimalOrNull() ?: BigDecimal("0")
    val targetNumber = BigDecimal("1")
    return num.compareTo(targetNumber) == 1
}

/**
 * 获取标题栏背景色
 */
fun getTitleBarBgColor(): Int {
    val value = TypedValue()
    getContext().theme.resolveAttribute(R.attr.myTitleBarBgColor, value, true)
    return value.resourceId
}

/**
 *去除指数字符串
 */
fun toPlainNumber(number: String?): String? {
    // Rounds to 8 decimals HALF_DOWN, strips trailing zeros and prints without an exponent: "1E-3"
    // becomes "0.001" and "2.500" becomes "2.5". Empty or null input gives "0", and non-numeric
    // text throws.
    if (!TextUtils.isEmpty(number)) {
        val result = BigDecimal(number).setScale(8, BigDecimal.ROUND_HALF_DOWN)
            .stripTrailingZeros()
            .toPlainString()
        return result
    }
    return "0"
}

/**
 * 获取标题栏字体色值
 */
fun getTitleBarTextColor(): Int {
    val value = TypedValue()
    getContext().theme.resolveAttribute(R.attr.myTitleBarTextColor, value, true)
    return value.resourceId
}

/**
 * 格式化金额
 */
fun formatMoney(value: Double?): String {
     // Null gives "". The value is rounded HALF_UP to two places and a ".00" ending is dropped:
     // 12.0 gives "12", while 12.5 gives "12.50".
     value?.run {
         val result= formatScale(value, 2)
         if (result.endsWith(".00")){
             return result.substring(0,result.length-3)
         }else{
             return  result
         }
     }
     return ""

}

fun toPlainPositive(number: BigDecimal?): String? {
    if (number != null) {
        // Uses the same 8-decimal rounding as toPlainNumber, but zero and negative results both
        // return "0". For example, -3.2 gives "0", and 0.000000004 rounds to zero and also gives
        // "0".
        val result = number.setScale(8, BigDecimal.ROUND_HALF_DOWN)
            .stripTrailingZeros()
            .toPlainString()
        return if (BigDecimal(result).compareTo(BigDecimal.ZERO)>0) result else "0"
    }
    return "0"
}


fun getUserHead(): String {
    // A stored avatar address with the old prefix is rewritten to the new prefix and saved back,
    // so later calls find the new address already stored.
    var userHead = PreferenceUtils.getStringOrDefault("userHead", "")

    // 检查是否为旧的头像地址
    if (userHead.contains("https://old-bucket.oss.example/old_images")) {
        // 替换为新的 URL
        userHead = userHead.replace("https://old-bucket.oss.example/old_images", "https://new-bucket.oss.example/new_images")

        // 更新保存的头像地址
        PreferenceUtils.putString("userHead", userHead)
    }

    // 返回更新后的头像地址
    return userHead
}

/**
 * 设置EditText hint 字体大小
 *
 * @param editText
 * @param textSize
 * @param hint
 */
fun setHintSize(editText: EditText?, textSize: Int, hint: String) {
    try {
        // AbsoluteSizeSpan(textSize) takes pixels because no dip flag is passed. The span covers
        // the whole hint and leaves the size of typed text unchanged.
        val ss = SpannableString(hint)
        val ass = AbsoluteSizeSpan(textSize)
        ss.setSpan(ass, 0, hint.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        editText?.setHint(ss)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun copyToClipboard(content: String?, customLabel: String?, isShowToast: Boolean = true) {
    try {
        // Empty content shows the copy_not_null toast and copies nothing. After setPrimaryClip,
        // the success toast appears only when isShowToast is true and the clipboard reports a
        // clip. Any exception shows copy_fail instead.
        if (TextUtils.isEmpty(content)) {
            showToast(getStringById(R.string.toast_copy_not_null))
            return
        }
        val manager = getContext().getSystemService(Context.CLIPBOARD_SERVICE)

        if (manager is ClipboardManager) {
            val clipData = ClipData.newPlainText(customLabel, content)
            manager.setPrimaryClip(clipData)

            if (manager.hasPrimaryClip()) {
                manager.primaryClip?.getItemAt(0)?.text
                if (isShowToast) showToastRes(R.string.copy_success)
            }
        }
    } catch (e: Exception) {
        showToastRes(R.string.copy_fail)
    }
}
/**
 * Overload with no label; the clip is created with a null label.
 */
fun copyToClipboard(content: String?, isShowToast: Boolean = true) {
    copyToClipboard(content, null, isShowToast)
}

@JvmStatic
fun getUserId(): String {
    return PreferenceUtils.getStringOrDefault(PreferenceUtils.userIdKey, "")
}

fun setHtmlText(content: String?, tv: TextView?) {
    if (TextUtils.isEmpty(content)) {
        return
    }
    // API 24 and above use FROM_HTML_MODE_COMPACT, which separates block elements with single line
    // breaks; older versions use the one-argument fromHtml. Empty content leaves tv unchanged.
    if (Build.VERSION.SDK_INT >= 24) {
        tv?.text =
            Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT)
    } else {
        tv?.text =
            Html.fromHtml(content)
    }
}

fun getUserName(): String {
    return PreferenceUtils.getStringOrDefault(PreferenceUtils.userNameKey, "")
}

fun loadImageRes(
    context: Context?,
    @DrawableRes @RawRes @Nullable resId: Int?,
    view: ImageView
) {
    // A null context returns without loading; otherwise Glide binds the load to context's
    // lifecycle.
    if (context == null){
        return
    }
    Glide.with(context)
        .load(resId)
        .into(view)
}

fun getVersionName(): String {
    // Unlike getAppVersionName, a failed package lookup is not caught here.
    val packageInfo = BaseApplication.application.getPackageManager()
        .getPackageInfo(BaseApplication.application.getPackageName(), 0)
    return packageInfo.versionName
}

fun loadImageUrl(
    context: Context?,
    url: String?,
    view: ImageView
) {
    if (context == null|| TextUtils.isEmpty(url)) {
        return
    }
    Glide.with(context)
        .load(url)
        .into(view)


}


/**
 * Hides the keyboard for the window of the focused view. With nothing focused the token is null
 * and nothing is hidden. HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED in place.
 * Returns the activity so calls can be chained.
 */
fun Activity.hideKeyboard(): Activity {
    try {
        val imm: Any =
            getSystemService(Context.INPUT_METHOD_SERVICE)
        if (imm is InputMethodManager) {
            imm.hideSoftInputFromWindow(
                currentFocus?.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return this
}

fun tintImage(imageView: ImageView, colorValue: Int) {
    // A null drawable is skipped.
    imageView.drawable?.let {
        DrawableCompat.setTint(it, colorValue)
    }
}


//native 签名
fun buildNativeSign(
    userId: String?,
    androidType: String?,
    androidVersion: String?,
    appNonce: String?,
    appSign: String?,
    appTimeStamp: String?
): String {
    // Passes the application and the six request fields to NativeUtil.b, then removes every colon
    // from the result and uppercases it with the default locale.
    var nativeSign =
        NativeUtil.b(
            BaseApplication.application,
            userId,
            androidType,
            androidVersion,
            appNonce,
            appSign,
            appTimeStamp
        )

    return nativeSign.replace(":", "").uppercase(Locale.getDefault())
}

/**
 * 首页是否请求过资产
 */
fun hasAssetCache(): Boolean {
    // All three balances must be non-empty. saveAssetBalance fills them and clearUserSession
    // blanks them.
    val coinsAsset = PreferenceUtils.getStringOrDefault("2011", "")
    val voucherAsset = PreferenceUtils.getStringOrDefault("2013", "")
    val pixelCoinsAsset = PreferenceUtils.getStringOrDefault("2014", "")
    return coinsAsset.isNotEmpty() && voucherAsset.isNotEmpty() && pixelCoinsAsset.isNotEmpty()
}

fun formatMoneyDouble(money: Double?): String {
    // Goes through Double.toString, so 1.005 becomes "1.005" and rounds HALF_UP to "1.01"; null
    // gives "0.00".
    return formatMoneyString(money?.toString())

}

/**
 * 连续点击检查，default 检测间隔1000ms
 */
fun isRapidClick(millisecond: Int = 1000): Boolean {
    // Returns true when the last accepted click was 1 to millisecond−1 ms ago. Rapid clicks do not
    // update lastClickTime, so the window is measured from the last accepted click. With the
    // default 1000, clicks at 0, 400 and 1100 ms give false, true, false. A difference of zero, or
    // a clock set back, counts as not rapid.
    val currentTimeStamp = System.currentTimeMillis()
    val diff = currentTimeStamp - lastClickTime
    if (diff in 1 until millisecond) {
        return true
    }
    lastClickTime = currentTimeStamp
    return false
}

fun formatMoneyString(money: String?): String {
    // Empty or null gives "0.00". Any other text must be a valid decimal or BigDecimal throws,
    // uncaught here. "3.456" becomes "3.46".
    return if (TextUtils.isEmpty(money)) {
        "0.00"
    } else {
        BigDecimal(money).setScale(
            2,
            BigDecimal.ROUND_HALF_UP
        ).toString()
    }
}

/** True for a link that is not a web page (its scheme is not http or https): a web view does not load it. */
fun isSpecialScheme(url: String?): Boolean {
    // A link without a scheme, such as a bare path, has a null scheme and also counts as special.
    val scheme = Uri.parse(url ?: "").scheme?.lowercase()
    return scheme != "http" && scheme != "https"
}

/** The tag of the app's debug logs. */
fun getLogTag(): String = "MetaStar"

@JvmStatic
fun getAppName(): String? {
    return BaseApplication.application.getString(R.string.app_name)
}

fun getDeviceUuid(): String {
    // Strips carriage returns and line feeds from the device id.
    return DeviceIdUtils.getDeviceId().replace("\r|\n".toRegex(), "")
}

fun getDeviceModel(): String {
    return Build.MODEL
}

fun isMiNote3(): Boolean {
    // Exact, case-sensitive comparison with Build.MODEL.
    return getDeviceModel() == "Mi Note 3"
}

/**
 * getDimension already returns pixels for the current density as a float; 10.6 plus 0.5 truncates
 * to 11, while 10.4 truncates to 10.
 */
@JvmStatic
fun getDimenPx(@DimenRes id: Int): Int {
    // 最终实现的效果是四舍五入;
    return (getContext().resources.getDimension(id) + 0.5).toInt()
}

fun getDrawableById(@DrawableRes id: Int): Drawable? {
    // Resolved against getContext(), so a theme-dependent drawable follows the top activity's
    // theme.
    return ContextCompat.getDrawable(getContext(), id)
}

fun getAppStorageDir(): String {
    // Builds a path under the external storage root; the folder is not created here.
    return Environment.getExternalStorageDirectory().path + "/DevelopStar"
}

/**
 * checkVersionChanged appends this value to the version code, so changing it changes the stored
 * token and makes the next check report a change.
 */
fun getVersionSuffix() = 0

/**
 * 图片预览长按弹窗
 */
fun showImagePreviewDialog(activity: Activity, view: View, position: Int): Boolean {
    // Shows an ImageDialogContent for the pressed view and always returns true to the preview's
    // long-click listener.
    ImageDialogContent(
            activity,
            view
    ).initDialog(activity)
    return true
}

@JvmStatic
fun getContext(): Context {
    // Prefers the top activity, so theme lookups and dialogs use the visible screen, and falls
    // back to the application when no activity is tracked. Results of themed lookups can therefore
    // differ from screen to screen.
    return ActivityManager.getTopActivity() ?: BaseApplication.application
}


fun getManufacturer(): String? {
    return Build.MANUFACTURER
}


fun getScanQrHint(): String? {
    // Wraps the name from getAppName in a fixed Chinese scan prompt.
    return "请扫描" + getAppName() + "二维码"
}

@JvmStatic
fun getStringById(@StringRes resId: Int): String {
    // Resolves through getContext(), using the top activity's resources when one exists.
    return getContext().getString(resId)
}

fun formatScaleStr(value: String?): String {
    try {
        // Parses value and delegates to toPlainPositive, so negatives give "0". Null or
        // non-numeric text throws in BigDecimal and returns "".
        val result= toPlainPositive(BigDecimal(value)) ?: "0"
        return result
    } catch (e: Exception) {
        return ""
    }
}
fun formatNumberStr(value:String?):String{
    // Rounds HALF_UP to a whole number through formatScale: "2.5" gives "3", null gives "0", and
    // non-numeric text gives "".
    var result= try {
        formatScale(value?.toDouble()?:0.0,0)
    } catch (e: Exception) {
        ""
    }

    return result
}

/**
 * Identical to getColorById; both resolve the color against getContext().
 */
fun getColor(@ColorRes id:Int):Int{
    return ContextCompat.getColor(getContext(),id)
}
fun getColorById(@ColorRes id: Int): Int {
    return ContextCompat.getColor(getContext(), id)
}


/**
 * First step of the game chain started by handlePageConfig key "4". When the returned games list
 * is non-empty, it asks whether gameId "1" is activated and hands the list to GameCheckCallback. A
 * null or empty list ends the chain without feedback.
 */
class GameUrlCallback(private val activity: Activity?) :
    LoadingObserver<GameUrlBean>(activity, true) {
    override fun onSuccess(result: GameUrlBean?) {
        result?.games?.let {
            if (it.size > 0) {
                val params1 = HashMap<String, Any>()
                params1.put("gameId", "1")
                RetrofitClient.getApiService().checkDigitalCollectionActivated(params1)
                    .compose(RxSchedulers.observableIO2Main())
                    ?.subscribe(GameCheckCallback(activity, it))
            }
        }
    }

    class GameCheckCallback(
            private val activity: Activity?,
            private val games: List<GameUrlBean.GamesBean>
    ) :
        LoadingObserver<GameCheckBean>(activity, true) {
        /**
         * When activated, opens the first game's url in the web view route with is_show_game_url
         * set; games is non-empty because the outer callback checked it. Otherwise the server's
         * msg, or empty text, is shown in a confirm dialog.
         */
        override fun onSuccess(result: GameCheckBean?) {
            if (result?.isActivate == true) {
                with(Bundle()) {
                    putString("url", games[0].gameUrl)
                    putBoolean("is_show_game_url", true)
                    navigateTo("/common/WebViewActivity", this)
                }
            } else {
                val msg = result?.msg ?: ""
                ConfirmDialog(
                        activity,
                        "",
                        msg,
                        getStringById(R.string.i_know),
                        null
                )
                        .showDialog()
            }
        }
    }
}


/**
 * Supplies fixed texts to RightSureDialogBase: the cancel label from resources and hard-coded
 * Chinese title, content and confirm labels. Clicks go to the given LoginClickListener.
 */
class LoginRequiredDialog(activity: Activity, clickListener: LoginClickListener) :
    RightSureDialogBase(activity, clickListener) {
    override fun getCancelText(): CharSequence {
        return getStringById(R.string.cancel)
    }

    override fun getContentText(): CharSequence {
        return "当前账号未登录，请登录"
    }

    override fun getSureText(): CharSequence {
        return "立即登录"
    }

    override fun getTitleText(): CharSequence {
        return "立即登录"
    }

}

/**
 * Only a click on the view with id tv_sure acts: it resets loginIndex to 0 and opens the login
 * route. Clicks on views with other ids do nothing here.
 */
class LoginClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.tv_sure -> {
                loginIndex = 0
                navigateTo("/login/LogInActivity")
            }
        }

    }

}
}
