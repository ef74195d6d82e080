/*
 * Drives the personal-info screen: each action calls the UserApi model (or, for logout, the API
 * service directly) and forwards the outcome to PersonalInfoView. The avatar flow runs picker,
 * crop, upload, update. selectImage takes one image and hands its URI to cropImage, which launches
 * a square crop into the cache directory. uploadImage sends a file path, and its subscriber chains
 * into modifyHead with the returned read path. The nickname, avatar and upload subscribers are
 * inner classes so they can reach getView() and keep the submitted value for the success callback.
 */
package app.content

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.activityresult.ActivityResultCallback
import app.api.UserApi
import app.util.AppUtils
import mvp.BasePresenter
import com.du.metastar.R
import com.du.metastar.common.bean.HasPayPwdBean
import com.du.metastar.common.bean.InviterInviteCodeBean
import com.du.metastar.common.bean.UploadImageResultBean
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.ui.MatisseActivity
import logging.Logger
import com.du.metastar.common.bean.EmptyBean
import net.bravelin.LoadingObserver
import contract.PersonalInfoView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PersonalInfoPresenter : BasePresenter<UserApi, PersonalInfoView>() {

    /**
     * 选择图片
     */
    fun selectImage(activity: FragmentActivity) {
        // Sets up a single-image picker: images only, one selectable item, camera capture through
        // the app's file provider authority, and Glide thumbnails at half scale.
        Matisse.from(activity)
            .choose(MimeType.ofImage())
            .showSingleMediaType(true)
            .countable(true)
            .captureStrategy(CaptureStrategy(true, AppUtils.getPackageName() + ".fileprovider"))
            .autoHideToolbarOnSingleTap(true)
            .maxSelectable(1)
            .maxOriginalSize(1)
            .thumbnailScale(0.50f)
            .theme(R.style.Matisse_WSM)
            .imageEngine(GlideEngine())
            .originalEnable(true)
        // Launches the picker for a result; the options above must already be configured when it
        // starts.
        AppUtils.navigateClassForResult(
            MatisseActivity::class.java, activity,
            callback = object : ActivityResultCallback {
                override fun onResult(data: Intent?) {
                    try {
                        Logger.debug("Matisse", "Uris: ${Matisse.obtainResult(data)}")
                        // Only the first picked URI is cropped. Any exception thrown while reading
                        // or cropping the result is caught and dropped, so the avatar flow
                        // silently stops.
                        cropImage(Matisse.obtainResult(data)[0])
                    } catch (e: Exception) {

                    }
                }

                override fun onError() {

                }
            }
        )
    }

    /**
     * 获取二级密码的设置信息
     */
    fun checkPayPwd() {
        getModel()?.getHasPayPwd()?.subscribe(object : LoadingObserver<HasPayPwdBean>(activity) {
            override fun onSuccess(result: HasPayPwdBean?) {
                // A null response counts the same as no password existing, so the view is asked to
                // set one rather than edit it.
                if (result != null && result.isExist) {
                    getView()?.editPayPwd()
                } else {
                    getView()?.setPayPwd()
                }
            }
        })
    }

    /**
     * 获取邀请码
     */
    fun loadInviteCode() {
        getModel()?.getInviteCode()?.subscribe(object : LoadingObserver<InviterInviteCodeBean>(activity) {
            override fun onSuccess(result: InviterInviteCodeBean?) {
                if (result != null)
                    getView()?.loadDataInviterInviteCode(result)
            }
        })
    }

    /**
     * 退出登录
     */
    fun logout() {
        // Unlike the other calls, this goes straight to the API service with an empty parameter
        // map and switches threads itself through the IO-to-main transformer; the view logs out
        // only on success.
        RetrofitClient.getApiService().outLogin(HashMap()).compose(RxSchedulers.observableIO2Main()).subscribe(object : LoadingObserver<EmptyBean>(activity) {
            override fun onSuccess(result: EmptyBean?) {
                getView()?.logoutApp()
            }
        })
    }

    /**
     * 修改头像
     */
    fun modifyHead(imageUrl: String) {
        // The subscriber keeps the requested URL, so the view receives the value that was sent,
        // not anything read back from the server.
        getModel()?.updateHeadUrl(imageUrl)?.subscribe(ModifyHeadSubscriber(imageUrl, activity))
    }

    /**
     * 修改昵称
     */
    fun modifyNickName(nickName: String) {
        getModel()?.updateNickName(nickName)?.subscribe(ModifyNickNameSubscriber(nickName, activity))
    }

    /**
     * 上传头像
     */
    fun uploadImage(filePath: String?) {
        // Its success handler calls modifyHead, so a successful upload leads to a second request
        // that saves the new avatar URL.
        getModel()?.uploadHeadImage(filePath)?.subscribe(UploadImageSubscriber(activity))
    }

    private inner class ModifyNickNameSubscriber(
        private val nickname: String,
        activity: Activity?
    ) :
        LoadingObserver<EmptyBean>(activity, true) {
        override fun onSuccess(bean: EmptyBean?) {
            getView()?.loadDataModifyNickName(nickname)
        }
    }

    private inner class ModifyHeadSubscriber(
        private val imageUrl: String,
        activity: Activity?
    ) :
        LoadingObserver<EmptyBean>(activity, true) {
        override fun onSuccess(result: EmptyBean?) {
            getView()?.loadDataModifyHead(imageUrl)
        }
    }

    private inner class UploadImageSubscriber(activity: Activity?) :
        LoadingObserver<UploadImageResultBean>(activity, true) {
        override fun onSuccess(bean: UploadImageResultBean?) {
            // A missing bean, a missing URL object, or a null or empty read path all count as
            // failure: a toast is shown and no avatar update is sent.
            if (bean?.URL == null || bean.URL.readPath.isNullOrEmpty()) {
                AppUtils.showToastRes(com.du.star.R.string.upload_fail)
                return
            }
            val imgUrl = bean.URL.readPath
            modifyHead(imgUrl)
        }
    }

    companion object {
        /**
         * Crop files are named to the second, so two crops started within the same second share a
         * name and the later one overwrites the first in the cache.
         */
        private val fileNameFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
    }

    override fun createPresenter(): UserApi {
        return UserApi()
    }

    /**
     * 裁剪图片
     */
    fun cropImage(uri: Uri) {
        // Without an attached activity there is nowhere to write the file or launch the cropper
        // from, so the crop is skipped silently.
        val activity = getActivity() ?: return

        // 裁剪后图片的绝对路径
        val currentTimeMillis = fileNameFormat.format(Date())
        val mAltBitmapFile = File(activity.cacheDir, currentTimeMillis + ".jpeg")
        val mAltBitmapUri = Uri.fromFile(mAltBitmapFile)

        // 初始化UCrop配置
        val options = UCrop.Options()
        options.setToolbarTitle(AppUtils.getStringById(R.string.string_setting_crop))
        options.setAllowedGestures(1, 2, 3)
        options.setToolbarColor(
            ContextCompat.getColor(
                activity,
                com.module.ui.R.color.color_101010
            )
        )
        options.setStatusBarColor(
            ContextCompat.getColor(
                activity,
                com.module.ui.R.color.color_101010
            )
        )
        options.setToolbarWidgetColor(
            ContextCompat.getColor(
                activity,
                com.module.ui.R.color.color_F17515
            )
        )
        options.setMaxScaleMultiplier(5f)
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)  // 图片格式
        options.setImageToCropBoundsAnimDuration(666)
        // JPEG at quality 100 keeps the cropped avatar at full quality; size is limited instead by
        // the 1000 by 1000 maximum set below.
        options.setCompressionQuality(100)
        options.setCircleDimmedLayer(true)
        options.setShowCropFrame(false)
        options.setShowCropGrid(false)
        options.setHideBottomControls(true)
        // The 1:1 ratio plus the circular dimmed layer give a round avatar preview over a square
        // image; UCrop delivers the cropped file to the given activity's result callback.
        UCrop.of(uri, mAltBitmapUri).withAspectRatio(1f, 1f).withMaxResultSize(1000, 1000)
            .withOptions(options).start(activity)
    }
}
