/*
 * Checks the server's app version against the installed one, shows an update dialog, downloads the
 * new APK and opens its installation. checkVersion stores downloadUrl and calls showUpdateDialog,
 * which binds progressBar and statusText to the dialog's views. A tap on the bar runs
 * checkAndDownload, which needs the storage and install permissions before startDownload. The
 * download runs on a new thread, and DownloadProgressListener writes progress, the bar's size and
 * position, and completion back into this presenter's fields, ending in installApk. loadConfig and
 * loadAnnouncement send reports whose results are ignored.
 */
package app.content

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.api.AppVersionApi
import app.util.AppUtils
import com.du.metastar.common.bean.VersionCodeBean
import com.du.metastar.common.dialog.NewVersionDialog
import com.du.metastar.common.utils.ChannelUtils
import com.du.metastar.common.utils.FileUtils
import com.du.star.R
import com.umeng.umcrash.UMCrash
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.HashMap
import java.util.LinkedHashMap
import com.du.metastar.common.utils.FileDownloader
import mvp.BasePresenter
import com.du.metastar.common.bean.EmptyBean
import com.du.metastar.common.bean.FixVersionBean
import net.bravelin.LoadingObserver
import com.du.metastar.common.utils.DownloadCallback
import logging.Logger
import contract.MainView

@SuppressLint("SetTextI18n")
class UpdatePresenter : BasePresenter<AppVersionApi, MainView>() {

    /**
     * Bound to the dialog's bar by showUpdateDialog. startDownload refuses to run while it is
     * null, and the bar is disabled during a download so taps can't start a second one.
     */
    var progressBar: ProgressBar? = null
    var statusText: TextView? = null
    /**
     * Kept so showUpdateDialog can tell whether a dialog is already on screen.
     */
    var versionDialog: NewVersionDialog? = null
    /**
     * Left edge and width of the progress bar, recorded in DownloadProgressListener.onStart and
     * read by updateProgress.
     */
    private var buttonLeft = 0
    private var buttonWidth = 0
    /**
     * Set by runDownload to the target file. If the file exists and the status text shows
     * completion, startDownload installs it without downloading again.
     */
    var apkFile: File? = null
    private val codeMap: MutableMap<Int, Int> = LinkedHashMap()

    /**
     * Filled by checkVersion from the server. While it is empty, startDownload shows a toast and
     * stops.
     */
    var downloadUrl = ""

    /**
     * Returns true only when the download may start. A false return means a permission request
     * (code 1010) or the unknown-sources settings screen (code 1020) was opened, so
     * checkAndDownload stops and the user has to tap the bar again afterwards.
     */
    private fun requestPermissions(): Boolean {
        if (this.getActivity() == null) {
            AppUtils.showToastRes(R.string.toast_restart_app)
            return false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this.getActivity()!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this.getActivity()!!, arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), 1010
                )
                return false
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // If the package manager can't be reached, installing is treated as allowed.
                val canInstall = getActivity()?.packageManager?.canRequestPackageInstalls() ?: true
                if (!canInstall) {
                    val packageURI = Uri.parse("package:${this.getActivity()?.packageName}")
                    val intent = Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        packageURI
                    )
                    this.getActivity()?.startActivityForResult(intent, 1020)
                    return false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // An error here is logged to the crash service, and the method still returns true.
                UMCrash.generateCustomLog(e, "跳转允许未知应用报错 userId: ${AppUtils.getUserId()}")
            }
        }
        return true
    }

    fun installApk(apkFile: File?) {
        if (this.getActivity() == null) {
            AppUtils.showToastRes(R.string.net_fail_later)
            return
        }
        if (apkFile == null) {
            AppUtils.showToast(AppUtils.getStringById(R.string.net_error_restart_app))
            return
        }
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        var uri: Uri? = null
        // From Android 7 a file uri can't be handed to another app, so the file is shared through
        // the FileProvider with authority <packageName>.fileprovider and a read grant. Older
        // versions use the plain file uri. Assigning flags replaces any earlier ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //版本在7.0以上
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            uri = FileProvider.getUriForFile(
                this.getActivity()!!,
                this.getActivity()!!.packageName + ".fileprovider", apkFile
            )
        } else {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            uri = Uri.fromFile(apkFile)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        this.getActivity()!!.startActivity(intent)
    }

    fun logIntentData(intent: Intent?) {
        Logger.log(intent?.data.toString())
    }

    fun setButtonLeft(buttonLeft: Int) {
        this.buttonLeft = buttonLeft
    }

    fun setButtonWidth(buttonWidth: Int) {
        this.buttonWidth = buttonWidth
    }

    /**
     * Ignores success, failure and error alike, so the device report never shows a toast.
     */
    class CheckSilentObserver(activity: Activity?) : LoadingObserver<EmptyBean>(
        activity
    ) {
        override fun onError(e: Throwable) {}

        override fun onSuccess(bean: EmptyBean?) {}

        override fun onFailure(badflg: String?, desc: String?) { //不提示错误
        }
    }

    fun loadConfig() {
        getApi()?.reportDevice()?.subscribe(CheckSilentObserver(this.getActivity()))
    }

    fun startDownload() {
        if (progressBar == null || this.getActivity() == null || TextUtils.isEmpty(downloadUrl)) {
            AppUtils.showToastRes(R.string.toast_restart_app)
            return
        }
        // A finished download is recognized by its file still existing and by the status text
        // reading the completion string set in onFinish. In that case the file is installed
        // instead of downloaded again.
        if (apkFile != null && apkFile!!.exists() && statusText?.text == AppUtils.getStringById(R.string.down_complete)) {
            installApk(apkFile)
            return
        }
        // The bar stays disabled until onFinish or onFail enables it again.
        progressBar?.isEnabled = false
        AppUtils.showToastRes(R.string.start_down)
        // The download runs on a new plain thread so the caller returns at once.
        Thread { runDownload() }.start()
    }

    class DownloadProgressListener(private val updatePresenter: UpdatePresenter) :
        DownloadCallback {
        override fun onProgress(progress: Float) {
            updatePresenter.progressBar?.isEnabled = false
            updatePresenter.progressBar?.progress = progress.toInt()
            updatePresenter.updateProgress(progress)
        }

        override fun onStart() {
            updatePresenter.progressBar?.max = 100
            // Records the bar's position and width, which updateProgress needs to decide the text
            // colour.
            updatePresenter.setButtonLeft(updatePresenter.progressBar?.left ?: 0)
            updatePresenter.setButtonWidth(updatePresenter.progressBar?.width ?: 0)
        }

        override fun onFinish() {
            // startDownload later checks this text to skip a second download.
            updatePresenter.statusText?.text = AppUtils.getStringById(R.string.down_complete)
            updatePresenter.progressBar?.isEnabled = true
            AppUtils.showToastRes(R.string.down_complete)
            updatePresenter.installApk(updatePresenter.apkFile)
        }

        override fun onFail(msg: String) {
            // Re-enabling the bar lets the user tap to retry.
            updatePresenter.progressBar?.isEnabled = true
            AppUtils.showToast(msg)
        }
    }

    private fun runDownload() {
        val call = getApi()?.downloadFile(downloadUrl)
        if (call != null) {
            // 删除目录下的其他apk
            FileUtils.deletePath("${AppUtils.getAppStorageDir()}/apk")
            apkFile = buildApkPath(downloadUrl)
            FileDownloader.downloadFromCall(this.getActivity(), apkFile, call,
                DownloadProgressListener(this)
            )
        }
    }

    fun checkVersion() {
        val mapParams: MutableMap<String, String> = HashMap()
        val channel = ChannelUtils.getChannel(this.getActivity())
        mapParams["androidChannel"] = channel
        getApi()?.getVersionCode()?.subscribe(object : LoadingObserver<VersionCodeBean>(
            this.getActivity()
        ) {
            override fun onSuccess(bean: VersionCodeBean?) {
                // A response without version data ends the check with no message.
                val versionItem = bean?.version ?: return
                val newVersionCode = versionItem.androidVersionNumber
                val newVersionName = versionItem.androidInfo
                if (TextUtils.isEmpty(versionItem.androidUrl)) {
                    AppUtils.showToast(AppUtils.getStringById(R.string.download_link_is_empty))
                    return
                }
                downloadUrl = versionItem.androidUrl ?: ""
                val packageInfo = AppUtils.getContext().packageManager.getPackageInfo(
                    AppUtils.getContext().packageName, 0
                )
                val versionName = packageInfo.versionName
                // Only a strictly newer server version opens the dialog. The installed versionName
                // is compared with the server's androidVersionNumber, which is also passed to the
                // dialog as its first argument.
                if (compareVersions(versionName, newVersionCode) < 0) {
                    showUpdateDialog(newVersionCode, newVersionName)
                }
            }
        })
    }

    /**
     * Compares dotted versions part by part as numbers. Each part uses only its leading digits,
     * and a missing part counts as 0. For example, 1.2.10 against 1.2.9 compares 10 with 9 and
     * gives a positive result, while 1.2 against 1.2.0 gives 0.
     */
    private fun compareVersions(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrNull(i)?.trim()?.takeWhile { it.isDigit() }?.toLongOrNull() ?: 0L
            val y = pb.getOrNull(i)?.trim()?.takeWhile { it.isDigit() }?.toLongOrNull() ?: 0L
            if (x != y) return x.compareTo(y)
        }
        return 0
    }

    class ReportSilentObserver(activity: Activity?) : LoadingObserver<FixVersionBean>(
        activity
    ) {
        override fun onError(e: Throwable) {}

        override fun onSuccess(bean: FixVersionBean?) {}

        override fun onFailure(badflg: String?, desc: String?) { //不提示错误
        }
    }

    fun loadAnnouncement() {
        getApi()?.checkFixVersion()?.subscribe(ReportSilentObserver(this.getActivity()))
    }

    override fun createModel(): AppVersionApi {
        return AppVersionApi()
    }

    fun updateProgress(progress: Float) {
        // A null statusText or activity throws inside this block and is only printed, so a
        // progress update after the dialog is gone changes nothing.
        try {
            val startPos: Double = statusText!!.left * 1.0
            val progressLeft: Double = buttonLeft * 1.0
            val allWidth: Double = buttonWidth * 1.0
            // The text turns light once the filled part of the bar reaches its left edge. With
            // buttonLeft 40, buttonWidth 600 and progress 50, the fill ends at 40 + 600 / 100 × 50
            // = 340, which is past a text starting at 300.
            if (progressLeft + allWidth / 100.0 * progress > startPos) {
                statusText?.setTextColor(
                    ContextCompat.getColor(
                        getActivity()!!, R.color.tv_color_ff
                    )
                )
            }
            statusText?.text = "${AppUtils.getStringById(R.string.down_ing)} ${progress.toInt()}%"
            statusText?.setBackgroundColor(
                ContextCompat.getColor(
                    getActivity()!!, R.color.transparent
                )
            )
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    fun showUpdateDialog(newVersionName: String, newVersionContent: String) {
        if (this.getActivity() == null) return
        // Only one dialog is shown at a time; a call while one is open is ignored.
        val isShowing = versionDialog?.dialog?.isShowing ?: false
        if (isShowing) {
            return
        }
        versionDialog = NewVersionDialog(newVersionName, newVersionContent)
        versionDialog?.initDialog(this.getActivity())
        // Each new dialog rebinds these views, so progress is drawn on the current dialog.
        progressBar = versionDialog?.progressBar
        statusText = versionDialog?.progressText
        // Taps within 1000 ms of the previous one are ignored.
        progressBar?.setOnClickListener { v ->
            if (!AppUtils.isRapidClick(1000)) checkAndDownload()
        }
    }

    fun checkAndDownload() {
        if (requestPermissions()) startDownload()
    }

    fun buildApkPath(downUrl: String): File? {
        // Takes the part of the url from its last "/" onward, with the index taken from
        // downloadUrl, which runDownload passes in. So ".../app.apk" becomes <storage
        // dir>/apk/app.apk.
        val endIndex = downUrl.substring(downloadUrl.lastIndexOf("/"))
        val fPath = AppUtils.getAppStorageDir() + "/apk" + endIndex
        return FileUtils.createFile(fPath)
    }

    /**
     * Deletes the apk directory on the io scheduler; nothing is emitted.
     */
    fun createApkDirAsync() {
        Observable.create<Any?> { v ->
            FileUtils.deletePath("${AppUtils.getAppStorageDir()}/apk")
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe()
    }

    fun getButtonLeft(): Int = buttonLeft

    fun getButtonWidth(): Int = buttonWidth
}
