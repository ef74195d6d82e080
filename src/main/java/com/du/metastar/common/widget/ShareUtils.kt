/*
 * Launches Android share intents for local files, text and ready-made Uris, and builds the ordered
 * target list for a custom share panel. The query methods ask the PackageManager for activities
 * that handle ACTION_SEND with a given MIME wildcard. buildShareItems turns each ResolveInfo into
 * a ShareItemBean and keeps only apps found in a caller-supplied configuration set. It copies the
 * configured name, image URL and sort onto each kept entry, then orders the list with
 * ShareSortComparator. The file-sharing methods replace the StrictMode VM policy before putting
 * Uri.fromFile Uris into EXTRA_STREAM and opening a system chooser. The per-app wrappers check
 * installation by package name, then call shareImages with a fixed package and activity class.
 */
package com.du.metastar.common.widget

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.StrictMode
import android.text.TextUtils
import android.view.View
import app.util.AppUtils
import com.du.metastar.common.R
import com.du.metastar.common.bean.ShareItemBean
import com.du.metastar.common.dialog.ConfirmDialog
import com.du.metastar.common.manager.ActivityManager
import com.du.metastar.common.utils.ToastHelper
import logging.Logger
import java.io.File
import java.util.Collections
import java.util.Comparator

/**
 * 分享工具类，参数传入的是本地的文件地址，支持发送文本、图片、视频
 */
object ShareUtils {


    /**
     *
     * 查询支持分享视频的app
     *
     * @param context Context
     *
     * @return List<ResolveInfo>
     */
    fun queryVideoShareActivities(context: Context): List<ResolveInfo> {
        val intent = Intent(Intent.ACTION_SEND)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.type = "video/*"
        return context.packageManager.queryIntentActivities(intent, 0)
    }

    /**
     *
     * 查询支持分享图片的APP
     *
     * @param context Context
     *
     * @return List<ResolveInfo>
     */
    fun queryImageShareActivities(context: Context): List<ResolveInfo> {
        val intent = Intent(Intent.ACTION_SEND)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.type = "image/*"
        return context.packageManager.queryIntentActivities(intent, 0)
    }

    /**
     *
     * 查询支持分享文本的APP
     *
     * @param context Context
     *
     * @return List<ResolveInfo>
     */
    fun queryTextShareActivities(context: Context): List<ResolveInfo> {
        val intent = Intent(Intent.ACTION_SEND)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.type = "text/*"
        return context.packageManager.queryIntentActivities(intent, 0)
    }

    /**
     * 是否安装某个应用程序
     *
     * @param context Context
     * @param appPackageName String
     * @return 是否安装该应用程序
     */
    fun isAppInstalled(context: Context, appPackageName: String): Boolean {
        //系统上已安装的应用信息
        val packageNames = context.packageManager.getInstalledPackages(0)
        // Linear scan with an exact, case-sensitive match on packageName; an empty installed list
        // returns false.
        for (packName in packageNames) {
            if (appPackageName == packName.packageName) {
                return true
            }
        }
        return false
    }

    /**
     * 重置 StrictMode 的虚拟机策略，使 file:// Uri 可以分享给其他应用
     */
    fun allowFileUriExposure() {
        // Sets a policy built from an empty builder, which replaces any VM policy set earlier in
        // the process. File Uri exposure is therefore not checked when the share intent starts,
        // and the change stays in effect after the share.
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }


    /**
     * 图片分享文件
     *
     * @param context Context
     * @param path    图片路径
     */
    fun shareImage(context: Context, path: String?) {
        // Passes a single path with no target, so the chooser lists every image handler.
        shareImages(context, path, null, null, null)
    }

    fun shareMp4Video(context: Context,path: String?) {
        // A null or empty path returns silently with no toast, unlike shareImages.
        if(TextUtils.isEmpty(path)){
            return
        }
        // Same process-wide VM policy reset as allowFileUriExposure, done inline.
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        //分享的是视频
        val intent = Intent(Intent.ACTION_SEND)
        // NEW_TASK is set on the inner intent and on the chooser, so a non-Activity Context can
        // start it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The file is not checked for existence: any non-empty path produces a Uri and opens the
        // chooser.
        val uri = Uri.fromFile(File(path))
        intent.putExtra(Intent.EXTRA_STREAM, uri)//分享的实际上是一个流
        intent.type = "video/mp4"//分享的类型是mp4视频
        context.startActivity(Intent.createChooser(intent, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    }
    fun shareImageUri(context: Context,imageUri: Uri){
        // Takes a ready Uri instead of a path, so no StrictMode change is made; the read-grant
        // flag lets the chosen app read that Uri.
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, imageUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // No NEW_TASK flag here. Starting an activity from a non-Activity Context without it
        // fails, so the caller must pass an Activity.
        context.startActivity(Intent.createChooser(shareIntent, "分享图片至"))
    }

    /**
     * 图片分享文件，所有能够分享图片的应用都能调起
     *
     * @param context Context
     * @param path    1张图片
     * @param pathList 多张图片
     * @param pkg     目标应用包名，为空时由系统选择
     * @param cls     目标 Activity 的全类名
     */
    fun shareImages(context: Context, path: String?, pathList: List<String>?, pkg: String?, cls: String?) {
        //首先检查是否存在文件
        if (path == null && pathList == null) {
            // The call is rejected only when both inputs are null. An empty pathList passes this
            // check and reaches the multi-file branch.
            ToastHelper.showShortMessage("找不到您要分享的图片文件")
            return
        }
        allowFileUriExposure()
        try {
            // A non-null path takes precedence, and pathList is then ignored.
            if (path != null) {
                val localFile = File(path)
                // isFile is false both for directories and for missing paths, so either case ends
                // at the "does not exist" toast.
                if (localFile.isFile) {
                    val shareIntent = Intent()
                    // A target is applied only when both pkg and cls are given. For the one
                    // package compared here, only setPackage is used, so cls is ignored and the
                    // system picks that package's matching activity. Any other package gets an
                    // explicit ComponentName. With no target, the chooser lists every image
                    // handler.
                    if (pkg != null && cls != null) {
                        if (pkg == "com.sina.weibo")
                            shareIntent.setPackage(pkg)
                        else
                            shareIntent.component = ComponentName(pkg, cls)
                    }
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(path)))//拿到实际的分享流，即图片的uri
                    shareIntent.type = "image/*"
                    // Any exception thrown while building or starting the intent is caught below
                    // and shown as a generic failure toast.
                    context.startActivity(Intent.createChooser(shareIntent, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } else {
                    ToastHelper.showShortMessage("图片不存在，请检查后重试")
                }
            } else {
                val list = ArrayList<Uri>()
                // len falls back to 0 for a null list, but path is null here, so the check above
                // guarantees pathList is non-null.
                val len = pathList?.size ?: 0
                // Every path is validated before anything is shared. If the third of five files is
                // missing, the toast shows index 3 (i + 1) and the method returns without sharing
                // any of them.
                for (i in 0 until len) {
                    val localFile = File(pathList!![i])
                    if (localFile.isFile) {
                        list.add(Uri.fromFile(File(pathList[i])))
                    } else {
                        val index = i + 1
                        ToastHelper.showShortMessage("第${index}张图片不存在，请检查后重试")
                        return
                    }
                }
                val shareIntent = Intent()
                if (pkg != null && cls != null) {
                    if (pkg == "com.sina.weibo")
                        shareIntent.setPackage(pkg)
                    else
                        shareIntent.component = ComponentName(pkg, cls)
                }
                // Multiple Uris go as a Parcelable ArrayList in EXTRA_STREAM under
                // ACTION_SEND_MULTIPLE. An empty pathList still reaches this line with an empty
                // list.
                shareIntent.action = Intent.ACTION_SEND_MULTIPLE
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list)
                shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                shareIntent.type = "image/*"
                context.startActivity(Intent.createChooser(shareIntent, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        } catch (e: Exception) {
            ToastHelper.showShortMessage( "分享失败，未知错误")
        }
    }

    /**
     * 多张图片分享文件，所有能够分享图片的应用都能调起
     *
     * @param context  Context
     * @param pathList 图片路径list
     */
    fun shareImageList(context: Context, pathList: List<String>?) {
        // Path is null here, so shareImages always takes its multi-file branch.
        shareImages(context, null, pathList, null, null)
    }

    /**
     * 分享单张图片到QQ
     *
     * @param context Context
     * @param path    图片路径
     */
    fun shareImageToQq(context: Context, path: String?) {
        // The installation check runs first, so a missing app gets its own toast instead of an
        // explicit launch of an absent component.
        if (!isAppInstalled(context, "com.tencent.mobileqq")) {
            ToastHelper.showShortMessage("您还没有安装QQ")
            return
        }
        shareImages(context, path, null, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
    }

    /**
     * 分享多张图片到QQ
     *
     * @param context  Context
     * @param pathList 图片路径list
     */
    fun shareImagesToQq(context: Context, pathList: List<String>?) {
        if (!isAppInstalled(context, "com.tencent.mobileqq")) {
            ToastHelper.showShortMessage("您还没有安装QQ")
            return
        }
        shareImages(context, null, pathList, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
    }

    /**
     * 分享单张图片到QQ空间
     *
     * @param context Context
     * @param path    图片路径
     */
    fun shareImageToQzone(context: Context, path: String?) {
        // Same check-then-delegate pattern as the methods above, with a different fixed package
        // and activity pair.
        if (!isAppInstalled(context, "com.qzone")) {
            ToastHelper.showShortMessage("您还没有安装QQ空间")
            return
        }
        shareImages(context, path, null, "com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity")
    }

    /**
     * 分享多张图片到QQ空间
     *
     * @param context  Context
     * @param pathList 图片路径list
     */
    fun shareImagesToQzone(context: Context, pathList: List<String>?) {
        if (!isAppInstalled(context, "com.qzone")) {
            ToastHelper.showShortMessage("您还没有安装QQ空间")
            return
        }
        shareImages(context, null, pathList, "com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity")
    }

    /**
     * 分享单张图片到微信好友
     *
     * @param context Context
     * @param path    图片路径
     */
    fun shareImageToWechat(context: Context, path: String?) {
        // The friends variant and the moments variant below share this package and differ only in
        // the target activity class.
        if (!isAppInstalled(context, "com.tencent.mm")) {
            ToastHelper.showShortMessage("您还没有安装微信")
            return
        }
        shareImages(context, path, null, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
    }

    /**
     * 分享多张图片到微信好友
     *
     * @param context Context
     * @param pathList 图片路径list
     */
    fun shareImagesToWechat(context: Context, pathList: List<String>?) {
        if (!isAppInstalled(context, "com.tencent.mm")) {
            ToastHelper.showShortMessage("您还没有安装微信")
            return
        }
        shareImages(context, null, pathList, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
    }

    /**
     * 分享单张图片到微信朋友圈
     *
     * @param context Context
     * @param path    图片路径
     */
    fun shareImageToWechatMoments(context: Context, path: String?) {
        if (!isAppInstalled(context, "com.tencent.mm")) {
            ToastHelper.showShortMessage("您还没有安装微信")
            return
        }
        // Targets a different activity of the same package than shareImageToWechat.
        shareImages(context, path, null, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
    }

    /**
     * 分享多张图片到微信朋友圈
     *
     * @param context  Context
     * @param pathList 图片路径list
     */
    fun shareImagesToWechatMoments(context: Context, pathList: List<String>?) {
        if (!isAppInstalled(context, "com.tencent.mm")) {
            ToastHelper.showShortMessage("您还没有安装微信")
            return
        }
        shareImages(context, null, pathList, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
    }

    /**
     * 分享单张图片到微博
     *
     * @param context Context
     * @param path    图片路径
     */
    fun shareImageToWeibo(context: Context, path: String?) {
        if (!isAppInstalled(context, "com.sina.weibo")) {
            ToastHelper.showShortMessage("您还没有安装新浪微博")
            return
        }
        // This package is the one shareImages special-cases with setPackage, so the class name
        // passed here has no effect on the launch.
        shareImages(context, path, null, "com.sina.weibo", "com.sina.weibo.EditActivity")
    }

    /**
     * 分享多张图片到微博
     *
     * @param context  Context
     * @param pathList 图片路径list
     */
    fun shareImagesToWeibo(context: Context, pathList: List<String>?) {
        if (!isAppInstalled(context, "com.sina.weibo")) {
            ToastHelper.showShortMessage("您还没有安装新浪微博")
            return
        }
        shareImages(context, null, pathList, "com.sina.weibo", "com.sina.weibo.EditActivity")
    }

    /**
     * 文字分享，所有能够分享文字的应用都能调起
     *
     * @param context Context
     * @param text    分享的内容文字
     * @param pathList 未使用
     * @param pkg     目标应用包名，为空时由系统选择
     * @param cls     目标 Activity 的全类名
     */
    fun shareText(context: Context, text: String?, pathList: List<String>?, pkg: String?, cls: String?) {
        // Only a non-null empty string is rejected. A null text passes and is put into EXTRA_TEXT
        // as null.
        if (text != null && text.isEmpty()) {
            ToastHelper.showShortMessage("分享内容不能为空")
            return
        }
        allowFileUriExposure()
        try {
            val shareIntent = Intent()
            // Unlike shareImages, no package is special-cased: any pkg paired with cls becomes an
            // explicit ComponentName. pathList is never read.
            if (pkg != null && cls != null) {
                shareIntent.component = ComponentName(pkg, cls)
            }
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            shareIntent.putExtra(Intent.EXTRA_TEXT, text)
            shareIntent.type = "text/*"
            context.startActivity(Intent.createChooser(shareIntent, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            ToastHelper.showShortMessage("分享失败，未知错误")
        }
    }

    /**
     * 分享APP的文字，分享类型为 *&#47;*
     * @param context Context
     * @param path    分享的内容文字
     */
    fun shareAppText(context: Context, path: String?) {
        // path is sent as plain EXTRA_TEXT, not as a file; a null or empty value returns without a
        // toast.
        if(TextUtils.isEmpty(path)){
            return
        }
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_TEXT, path)
        intent.type = "*/*"
        // No NEW_TASK flag, so this also needs an Activity context.
        context.startActivity(Intent.createChooser(intent, "分享APP"))

    }

    /**
     * 分享的视频
     *
     * @param context Context
     * @param path    本地视频路径
     */
    fun shareVideos(context: Context, path: String?, pathList: List<String>?, pkg: String?, cls: String?) {
        //首先检查是否存在文件
        if (path == null && pathList == null) {
            // Same entry rules as shareImages: the call is refused only when both inputs are null,
            // and the toast texts are shared with the image path.
            ToastHelper.showShortMessage("找不到您要分享的图片文件")
            return
        }
        allowFileUriExposure()
        try {
            if (path != null) {
                val localFile = File(path)
                if (localFile.isFile) {
                    val shareIntent = Intent()
                    if (pkg != null && cls != null) {
                        if (pkg == "com.sina.weibo")
                            shareIntent.setPackage(pkg)
                        else
                            shareIntent.component = ComponentName(pkg, cls)
                    }
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(path)))//拿到实际的分享流，即视频文件的uri
                    shareIntent.type = "video/*"
                    context.startActivity(Intent.createChooser(shareIntent, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } else {
                    ToastHelper.showShortMessage("图片不存在，请检查后重试")
                }
            } else {
                val list = ArrayList<Uri>()
                // Path is null on this branch, so the both-null check above guarantees pathList is
                // non-null when !! runs.
                val len = pathList!!.size
                for (i in 0 until len) {
                    val localFile = File(pathList[i])
                    if (localFile.isFile) {
                        list.add(Uri.fromFile(File(pathList[i])))
                    } else {
                        // The first missing file aborts the whole share, and the toast shows its
                        // one-based position.
                        ToastHelper.showShortMessage("第${i + 1}张图片不存在，请检查后重试")
                        return
                    }
                }
                val shareIntent = Intent()
                if (pkg != null && cls != null) {
                    if (pkg == "com.sina.weibo")
                        shareIntent.setPackage(pkg)
                    else
                        shareIntent.component = ComponentName(pkg, cls)
                }
                shareIntent.action = Intent.ACTION_SEND_MULTIPLE
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list)
                shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Multi-file video share mirrors the image branch, including the package special
                // case above.
                shareIntent.type = "video/*"
                context.startActivity(Intent.createChooser(shareIntent, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        } catch (e: Exception) {
            ToastHelper.showShortMessage("分享失败，未知错误")
        }
    }

    /**
     * 构建分享面板的 Item 列表，只保留配置中存在的应用，并按配置的 sort 排序
     */
    fun buildShareItems(
            resolveInfoList: List<ResolveInfo>,
            shareAppSortsSet: LinkedHashSet<ShareItemBean>,
            packageManager: PackageManager): List<ShareItemBean> {
        
        // 非线上环境时，将当前可用分享应用的信息弹窗显示并记录日志
        if (!AppUtils.isOnlineEnv()) {
            // Debug-only path. Outside the online environment, every call builds a report of each
            // resolved activity (app label, package, chooser label, activity class) before
            // filtering, shows it in a dialog and logs it.
            val sb = StringBuffer()
            resolveInfoList.forEach { resolveInfo ->
                sb.append("应用名称:").append(AppUtils.getAppLabel(resolveInfo.activityInfo.packageName ?: ""))
                        .append("\n")
                sb.append("应用包名:").append(resolveInfo.activityInfo.packageName).append("\n")
                sb.append("分享标题:").append(resolveInfo.loadLabel(packageManager).toString()).append("\n")
                sb.append("分享类型:").append(resolveInfo.activityInfo.name).append("\n")
                sb.append("\n\n")
            }
            // The dialog is attached to the Activity at the top of the stack, not to any caller
            // context.
            val ac = ActivityManager.getActivityStack().peek() as Activity
            ConfirmDialog(ac,"", sb.toString(),AppUtils.getStringById(R.string.know),EmptyClickListener(), false).showDialog()
            Logger.log("分享详情相关信息", sb.toString())
        }

        val shareItemList = ArrayList<ShareItemBean>()
        for (resolveInfo in resolveInfoList) {
            // Each resolved activity becomes a bean filled from its system label, icon, package
            // and activity class name.
            val shareApp = ShareItemBean()
            shareApp.appName = resolveInfo.loadLabel(packageManager).toString()
            shareApp.icon = resolveInfo.loadIcon(packageManager)
            shareApp.packageName = resolveInfo.activityInfo.packageName
            shareApp.launcherName = resolveInfo.activityInfo.name
            // Membership and the match below both use ShareItemBean equality, so that class
            // decides which fields identify an app. Resolved activities with no equal configured
            // entry are dropped.
            if (shareAppSortsSet.contains(shareApp)) {
                // 从配置中的同一应用取出图标地址、排序值和名称
                shareAppSortsSet.forEach { item ->
                    if (item == shareApp) {
                        // The configured URL, sort and name are copied from the equal entry, so
                        // the configured name overrides the system label loaded above.
                        shareApp.appImgUrl = item.appImgUrl
                        shareApp.sort = item.sort
                        shareApp.appName = item.appName
                    }
                }
                shareItemList.add(shareApp)
            }
        }
        // Sorts ascending by sort, with missing values last. Collections.sort is stable, so
        // entries with equal sorts keep the PackageManager's order.
        Collections.sort(shareItemList, ShareSortComparator())
        return shareItemList
    }

    /**
     * 调用默认的方式，获取图片分享列表
     *
     * @param context Context
     * @return 全部图片分享列表
     */
    fun getImageShareItems(
            context: Context,
            shareAppSortsSet: LinkedHashSet<ShareItemBean>): List<ShareItemBean> {

        val packageManager = context.packageManager
        val resolveInfoList = queryImageShareActivities(context)

        return buildShareItems(resolveInfoList, shareAppSortsSet, packageManager)
    }

    /**
     * 调用默认的方式，获取视频分享列表
     *
     * @param context Context
     * @return 全部视频分享列表
     */
    fun getVideoShareItems(
            context: Context,
            shareAppSortsSet: LinkedHashSet<ShareItemBean>): List<ShareItemBean> {

        val packageManager = context.packageManager
        val resolveInfoList = queryVideoShareActivities(context)

        return buildShareItems(resolveInfoList, shareAppSortsSet, packageManager)
    }

    /**
     * 调用默认的方式，获取文本分享列表
     *
     * @param context Context
     * @return 全部文本分享列表
     */
    fun getTextShareItems(
            context: Context,
            shareAppSortsSet: LinkedHashSet<ShareItemBean>): List<ShareItemBean> {

        val packageManager = context.packageManager
        val resolveInfoList = queryTextShareActivities(context)

        return buildShareItems(resolveInfoList, shareAppSortsSet, packageManager)
    }


    /**
     * 排序的类
     */
    class ShareSortComparator : Comparator<ShareItemBean?> {
        override fun compare(o1: ShareItemBean?, o2: ShareItemBean?): Int {
            // A null bean or a null sort maps to Long.MAX_VALUE, so it orders after every set
            // value. For example, sorts 5, null and 2 order as 2, 5, null.
            val sort1 = o1?.sort ?: Long.MAX_VALUE
            val sort2 = o2?.sort ?: Long.MAX_VALUE
            // A three-way comparison returns -1, 0 or 1 directly. Subtracting the values could
            // overflow when one side is Long.MAX_VALUE and the other is negative.
            return if (sort1 == sort2) 0 else if (sort1 > sort2) 1 else -1
        }

    }

    /**
     * No-op listener handed to ConfirmDialog for the button of the debug report in
     * buildShareItems.
     */
    class EmptyClickListener:View.OnClickListener{
        override fun onClick(v: View?) {
        }

    }

}
