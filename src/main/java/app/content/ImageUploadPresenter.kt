/*
 * Runs a single-image upload from picking to result, and also submits feedback. openImagePicker
 * configures Matisse and starts MatisseActivity, and PickCallback receives the chosen image.
 * PickCallback turns the first Uri into a file path and passes it to compressImage. Luban writes a
 * compressed copy to the cache directory, and either that copy or the original path goes to
 * uploadImage. UploadCallback passes the returned read path to the view. Every request goes
 * through the nullable api and view with safe calls, so when either is absent the step silently
 * does nothing.
 */
package app.content

import app.activityresult.ActivityResultCallback
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.api.ContentApi
import mvp.BasePresenter
import com.du.metastar.R
import com.du.metastar.common.bean.UploadImageResultBean
import com.du.star.R as StarR
import com.yalantis.ucrop.util.FileUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.ui.MatisseActivity
import contract.FeedbackView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import logging.Logger
import com.du.metastar.common.bean.EmptyBean
import net.bravelin.LoadingObserver
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import app.util.AppUtils

/**
 * 图片上传Presenter（使用Matisse选择图片）
 */
class ImageUploadPresenter : BasePresenter<ContentApi, FeedbackView>() {
    /**
     * Supplies the ContentApi that carries the upload and feedback requests in this class.
     */
    override fun createApi(): ContentApi = ContentApi()
    
    /**
     * 打开图片选择器
     */
    fun openImagePicker(activity: FragmentActivity) {
        // This chain only records picker options: one image, images only, and camera capture
        // through a FileProvider authority formed as the package name plus ".fileprovider". It
        // starts nothing, so it must run before the launch call below.
        Matisse.from(activity)
            .choose(MimeType.ofImage())
            .showSingleMediaType(true)
            .countable(false)
            .captureStrategy(                        // 拍照策略
                CaptureStrategy(true, AppUtils.getPackageName() + ".fileprovider")
            )
            .autoHideToolbarOnSingleTap(true)
            .maxSelectable(1)                        // 最大选择数（单选=1）
            .maxOriginalSize(1)
            .thumbnailScale(0.5f)
            .theme(R.style.Matisse_WSM)
            .imageEngine(GlideEngine())              // 自定义图片加载引擎
            .originalEnable(true)

        // Opens the picker screen. The result goes to a PickCallback, which keeps the activity for
        // path lookup and the presenter for the next step.
        AppUtils.navigateClassForResult(
            MatisseActivity::class.java,
            activity,
            callback = PickCallback(activity, this)
        )
    }

    /**
     * 选择图片回调
     */
    class PickCallback(
        private val activity: FragmentActivity,
        private val presenter: ImageUploadPresenter
    ) : ActivityResultCallback {
        
        /**
         * Only the first selected Uri is used. If the result list is null or empty, nothing
         * happens and no message is shown. A toast appears only when a Uri was returned but
         * FileUtils cannot turn it into a file path.
         */
        override fun onResult(data: Intent?) {
            val uris = Matisse.obtainResult(data)
            uris?.firstOrNull()?.let { uri ->
                val filePath = FileUtils.getPath(activity, uri)
                if (filePath != null) {
                    presenter.compressImage(activity, filePath)
                } else {
                    AppUtils.showToast(AppUtils.getStringById(R.string.string_not_picture))
                }
            }
        }

        override fun onError() {
        }
    }
    
    /**
     * 压缩图片（使用Luban）
     */
    fun compressImage(context: Context, filePath: String) {
        // Images under 50 KB are left alone, and output goes to the app cache directory. The
        // filter rejects empty paths and GIFs without regard to case, so "Photo.GIF" is lowercased
        // to "photo.gif" and excluded. launch() runs the work asynchronously, and results arrive
        // through the listener below.
        Luban.with(context)
            .load(filePath)
            .ignoreBy(50) // 小于50KB的图片不压缩
            .setTargetDir(context.cacheDir.absolutePath)
            .filter { path ->
                !(TextUtils.isEmpty(path) || path.lowercase(Locale.ROOT).endsWith(".gif"))
            }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    Logger.log("Luban", "正在压缩图片...")
                }

                // A null result falls back to the original path, so an upload is attempted whether
                // compression succeeds or not.
                override fun onSuccess(file: File?) {
                    if (file != null) {
                        Logger.log("Luban", "压缩成功：${file.absolutePath}")
                        // 上传压缩后的图片
                        uploadImage(file.absolutePath)
                    } else {
                        Logger.log("Luban", "压缩失败")
                        // 压缩失败时使用原图
                        uploadImage(filePath)
                    }
                }

                // A compression error also falls back to the original file, so a failed
                // compression never stops the upload.
                override fun onError(e: Throwable?) {
                    Logger.log("Luban", "压缩失败: ${e?.message}")
                    // 压缩失败时使用原图
                    uploadImage(filePath)
                }
            }).launch()
    }
    
    /**
     * 上传图片
     * @param filePath 图片文件路径
     */
    fun uploadImage(filePath: String?) {
        // The path is passed on unchanged even when it is null. The current activity goes to
        // UploadCallback for the loading display.
        api?.uploadImage(filePath)?.subscribe(UploadCallback(this, activity))
    }
    
    /**
     * 上传回调
     */
    class UploadCallback(
        private val presenter: ImageUploadPresenter,
        activity: Activity?
    ) : LoadingObserver<UploadImageResultBean>(activity, true) {
        /**
         * The view is told only when URL is present and readPath is non-empty. For example, a
         * readPath of "" produces the upload_fail toast instead.
         */
        override fun onSuccess(result: UploadImageResultBean?) {
            if (result?.URL != null && !result.URL.readPath.isNullOrEmpty()) {
                presenter.view?.uploadSuccess(result.URL.readPath)
            } else {
                AppUtils.showToastRes(StarR.string.upload_fail)
            }
        }
    }

    // 反馈
    fun submitFeedback(infoStr: String, thumbs: String) {
        // The text and image string are sent unchanged, with no local checks. On success the view
        // receives no data from the response.
        api?.submitInfo(infoStr, thumbs)?.subscribe(FeedbackCallback(this, activity))
    }

    /**
     * The EmptyBean body is ignored, and any response that reaches onSuccess counts as a
     * successful submission.
     */
    class FeedbackCallback(private val presenter: ImageUploadPresenter, activity: Activity?) : LoadingObserver<EmptyBean>(activity, true) {
        override fun onSuccess(result: EmptyBean?) {
            presenter.view?.feedbackSuccess()
        }
    }
    
    /**
     * The pattern gives 15 characters: eight date digits, an underscore, then six time digits.
     * Locale.CHINA is fixed, so the output does not depend on the device locale.
     */
    companion object {
        /**
         * 日期格式化
         */
        @JvmField
        val DATE_FORMAT: SimpleDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
    }
}
