/*
 * Launches WeChat mini programs through the WeChat open SDK, opens an app link through the
 * imeituan scheme with a mini program fallback, and routes service entries either to a mini
 * program or to the in-app web view. Each of the three mini program launchers first calls
 * isWeChatInstalled and shows a toast when it returns false. It then builds a WXLaunchMiniProgram
 * request for the release build and sends it through a newly created IWXAPI.
 * openDefaultMiniProgram targets DEFAULT_PROGRAM_ID, while the others take the id from the caller.
 */
package app.ad.widget

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.util.AppUtils
import com.du.metastar.common.R
import com.du.metastar.common.utils.ToastHelper
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.net.URLEncoder
import logging.Logger

/**
 * 小程序拉起管理类
 */
object MiniProgramLauncher {
    
    /**
     * 默认小程序ID
     */
    const val DEFAULT_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID"

    /**
     * 跳转小程序
     */
    fun openDefaultMiniProgram(context: Context?, path: String?) {

        // The install check runs before the null checks, so a missing WeChat is reported even when
        // path is null.
        if (!isWeChatInstalled(context)) {
            ToastHelper.showShortMessage("请安装美团App或者微信App")
            return
        }

        if (path == null || context == null) {
            return
        }

        val iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
        val req = WXLaunchMiniProgram.Req()
        req.userName = DEFAULT_PROGRAM_ID // 小程序原始 id
        req.path = path
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        iwxapi.sendReq(req)
    }

    /**
     * Same flow as openDefaultMiniProgram, but it targets the caller's programId, which is not
     * checked for null or empty.
     */
    fun openMiniProgram(context: Context?, programId: String?, path: String?) {

        if (!isWeChatInstalled(context)) {
            ToastHelper.showShortMessage("请安装美团App或者微信App")
            return
        }

        if (path == null || context == null) {
            return
        }

        val iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
        val req = WXLaunchMiniProgram.Req()
        req.userName = programId // 小程序原始 id
        req.path = path
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        iwxapi.sendReq(req)
    }

    /**
     * 判断用户是否安装微信客户端
     */
    fun isWeChatInstalled(context: Context?): Boolean {
        try {
            val api: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
            // The SDK check comes first; if it reports false, the installed package list is
            // scanned for the WeChat package name.
            if (api.isWXAppInstalled) {
                return true
            }

            //检查已安装的应用列表
            val pinfo: List<PackageInfo>? = context?.packageManager?.getInstalledPackages(0)
            if (pinfo != null) {
                for (i in pinfo.indices) {
                    val pn = pinfo[i].packageName
                    if (pn.equals("com.tencent.mm")) {
                        return true
                    }
                }
            }
            return false
        } catch (e: Exception) {
            // An exception in either check is printed and treated as not installed.
            e.printStackTrace()
        }
        return false
    }

    /**
     * 处理跳转逻辑
     * jumpType 1微信小程序，其他外链
     */
    fun handleJump(activity: Activity?, functionName: String?, jumpType: String?, appletId: String?, miniProgramPath: String?, linkUrl: String?) {
        // jumpType is compared as a string: only "1" launches a mini program, and anything else,
        // including null, is treated as an external link.
        if (jumpType == "1") {
            // 打开小程序
            launchMiniProgram(activity, appletId, miniProgramPath)
        } else {
            Logger.log("demo", "生活服务标题名称-----$functionName")
            if (!TextUtils.isEmpty(linkUrl)) {
                val bundle = Bundle()
                bundle.putString("title", functionName)
                bundle.putString("url", linkUrl)
                // The link opens in the web view route with functionName as the title; a null or
                // empty link shows the url_empty message instead.
                AppUtils.navigateTo("/common/WebViewActivity", bundle)
            } else {
                AppUtils.showToastRes(R.string.url_empty)
            }
        }
    }

    /**
     * 打开美团app 或者打开小程序
     *
     *
     * url链接示例 imeituan://www.meituan.com/web?url=H5的url
     */

    fun openMeituan(activity: Activity?, appUrl: String?, miniProgramUrl: String?) {
        if (TextUtils.isEmpty(appUrl)) {
            AppUtils.showToast("url地址为空")
            return
        }
        // 跳转到美团
        try {
            val uri = "imeituan://www.meituan.com/web?url=" + URLEncoder.encode(appUrl, "utf-8")
            val intent1 = Intent()
            intent1.data = Uri.parse(uri)
            intent1.action = "android.intent.action.VIEW"
            intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity?.startActivity(intent1)
        } catch (e: ActivityNotFoundException) {
            // When no app handles the scheme, or starting it fails in any other way, the default
            // mini program opens with miniProgramUrl as its path.
            openDefaultMiniProgram(activity, miniProgramUrl)
        } catch (e: Exception) {
            e.printStackTrace()
            openDefaultMiniProgram(activity, miniProgramUrl)
        }
    }
    
    /**
     * 打开小程序
     */
    fun launchMiniProgram(context: Context?, miniProgramId: String?, path: String?) {
        if (!isWeChatInstalled(context)) {
            ToastHelper.showShortMessage("请安装微信App")
            return
        }

        // Unlike the other launchers, an empty id or path is reported with a toast instead of
        // returning silently.
        if (TextUtils.isEmpty(miniProgramId)) {
            AppUtils.showToast("小程序ID为空,请稍后再试")
            return
        }

        if (TextUtils.isEmpty(path)) {
            AppUtils.showToast("小程序路径为空，请稍后再试")
            return
        }

        Logger.log("demo", "跳转小程序----$miniProgramId----$path")

        if (path == null || context == null) {
            return
        }

        val iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
        val req = WXLaunchMiniProgram.Req()
        req.userName = miniProgramId // 小程序原始 id
        req.path = path
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        iwxapi.sendReq(req)
    }
}
