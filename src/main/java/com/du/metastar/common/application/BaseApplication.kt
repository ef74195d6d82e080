/*
 * Sets up the process-wide Application. Before onCreate it gives WebView a per-process data
 * directory. In onCreate it stores itself in the static application field, then starts toasts, ad
 * lifecycle logging, the app locale, ARouter, Umeng analytics with crash callbacks and the ad SDK.
 * Later system locale changes are saved, and open activities are recreated when no language was
 * chosen in the app.
 */
package com.du.metastar.common.application

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import ad.AdLogLifecycleCallbacks
import com.du.metastar.common.utils.PreferenceUtils
import com.du.metastar.common.utils.LocaleManager
import com.hjq.toast.ToastUtils
import com.tencent.smtt.sdk.WebView
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.umcrash.UMCrash
import compat.CompatHelper
import app.common.AppConstants
import java.util.Locale
import logging.Logger
import com.alibaba.android.arouter.launcher.ARouter
import app.util.AppUtils
import app.zennedex.ZjAdProvider

open class BaseApplication : Application() {

    companion object {

        /**
         * Assigned in onCreate; reading it before then throws
         * UninitializedPropertyAccessException, so code reached from attachBaseContext must use
         * the instance itself.
         */
        lateinit var application: Application

        @JvmStatic
        var initFlag: Boolean = false

        /** Called first by every activity; the application is already set up in [onCreate]. */
        @JvmStatic
        fun init() {
        }
    }

    /**
     * attachBaseContext runs before onCreate, so the WebView directory suffix is set before any
     * other startup step in this class.
     */
    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        setWebViewDataDirectorySuffix()
    }

    /**
     * Finds the entry whose pid matches this process. It returns null for a null context, a
     * missing ActivityManager or no match, and for any exception, including one from a null
     * process list.
     */
    fun getProcessName(context: Context?): String? {
        if (context == null) {
            return null
        }
        try {
            val manager: ActivityManager? =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            if (manager == null) {
                return null
            }
            for (processInfo in manager.runningAppProcesses) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun initARouter() {
        // When serviceAvailable is false, the stored version code is reset to -1 before init.
        // ARouter's cached version then differs from the app's, so it rebuilds its route table
        // instead of reading the cache.
        if (AppConstants.serviceAvailable) {
            ARouter.openLog()
            ARouter.openDebug()
        } else {
            val shared = getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE)
            shared.edit().putInt("LAST_VERSION_CODE", -1).apply()
        }
        // Reads the companion application, so onCreate must assign it before calling this.
        ARouter.init(BaseApplication.application)
    }

    //初始化友盟统计
    fun initUmeng() {
        UMConfigure.init(
            this, "YOUR_UMENG_APP_KEY", "global", 1, null
        )
        //把log 的开启关闭代码放在 UMConfigure.init 之后
        UMConfigure.setLogEnabled(!AppUtils.isOnlineEnv())

        //设置AUTO页面收集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMCrash.registerUMCrashCallback(UserCrashCallback("global"))
    }

    fun initCrashReport() {
        val appName = AppUtils.getAppName()
        // Starts the ad SDK with the app's name; a null name is passed as empty text.
        ZjAdProvider.initSdk(application, "YOUR_AD_APP_ID", appName ?: "", false)
    }


    fun setWebViewDataDirectorySuffix() {
        try {
            //android 9.0以上要使用多进程，多进程情况下，需要指定webview的目录
            if (Build.VERSION.SDK_INT >= 28) {
                val processName: String? = getProcessName(this)
                //pkg是当前应用的包名
                val pkg = packageName
                // Only secondary processes get a suffix. A process named "<package>:push" uses
                // that full name as its suffix, while the main process, whose name equals the
                // package, keeps the default directory. An unknown or empty name is skipped too.
                if (!TextUtils.isEmpty(processName) && pkg != processName) {
                    WebView.setDataDirectorySuffix(processName)
                }
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // API 24 and later report a list of locales whose first entry is the primary one; older
        // versions expose a single locale.
        val locale: Locale? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newConfig.locales.get(0)
        } else {
            newConfig.locale
        }
        Logger.log("语言切换 系统切换回调", locale)
        val localeManager = LocaleManager
        localeManager.setAppLocale(locale)
        val langSet = PreferenceUtils.getStringOrDefault(PreferenceUtils.saveLanguage, "")
        // A language saved in the app takes priority over the system one, so activities are
        // recreated only when none has been saved.
        if (langSet.isEmpty()) {
            //未设置语言，更新Activity的语言
            var activityStack = com.du.metastar.common.manager.ActivityManager.getActivityStack()
            for (activity in activityStack) {
                //重新创建每个在栈中的Activity
                activity.recreate()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        ToastUtils.init(this)
        registerActivityLifecycleCallbacks(AdLogLifecycleCallbacks())
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            CompatHelper.fixBaseContext(baseContext)
        }
        // Must come before initARouter and initCrashReport, because both read this field.
        application = this
        val localeManager = LocaleManager
        // Only a launch with no stored locale takes the system's preferred one; a locale that is
        // already stored is kept.
        if (localeManager.getAppLocale() == null) {
            //初始化应用启动的语言
            localeManager.setAppLocale(localeManager.getSystemPreferredLocale())
        }
        initARouter()
        initUmeng()
        if (!AppUtils.isMiNote3()) {
            initCrashReport()
        }
    }
}
