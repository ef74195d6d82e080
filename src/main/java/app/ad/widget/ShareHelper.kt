/*
 * Turns a bitmap or a laid-out view into a poster, saves it to the gallery inside an Rx pipeline,
 * then shares it or shows a toast depending on a type string. The save entry points first ask for
 * write-storage permission through PermissionX and then call shareBitmap or shareView, and each of
 * those picks its own observer. Both store paths set the shared posterBitmap and
 * shareContent.imgData before storeCachedPoster reads the bitmap back. They are synchronized on
 * this object so those steps do not interleave.
 */
package app.ad.widget

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX
import app.util.AppUtils
import com.du.metastar.common.R
import com.du.metastar.common.bean.ShareContent
import com.du.metastar.common.net.RxSchedulers
import com.du.metastar.common.utils.GalleryUtils
import com.du.metastar.common.utils.isActivityInvalid
import com.du.metastar.common.widget.ShareUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

object ShareHelper {
    /**
     * Last stored poster; while it is null, storeCachedPoster returns an empty path instead of
     * saving.
     */
    private var posterBitmap: Bitmap? = null
    /**
     * Public and mutable; every store call overwrites imgData with the newest poster bitmap.
     */
    var shareContent = ShareContent()

    /**
     * 分享邀请海报
     */
    fun shareBitmap(activity: Activity?, iv_poster: Bitmap?, str: String) {
        AnalyticsHelper.trackEventWithAction(activity, "click_invite_action", str)
        // Storing runs inside the callable at subscription, on the schedulers chosen by
        // RxSchedulers.observableIO2Main().
        Observable.fromCallable { storeBitmapPoster(iv_poster) }
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(SharePosterObserver(str, activity))
    }

    /**
     * 保存视图到本地
     *
     * @param iv_poster 视图容器
     * @param str       保存类型
     */
    fun shareView(activity: Activity?, iv_poster: View?, str: String) {
        AnalyticsHelper.trackEventWithAction(activity, "click_invite_action", str)
        // Same pipeline as shareBitmap, but the view is drawn to a bitmap inside the callable, and
        // ShareSaveObserver only shows a toast for the save type.
        Observable.fromCallable { storeViewPoster(iv_poster) }
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(ShareSaveObserver(str))
    }

    /**
     * 将视图绘制为位图
     *
     * @param iv_poster 视图容器
     */
    fun createBitmapFromView(iv_poster: View?): Bitmap {
        // Sized from the view's measured size, so the view must already be measured with non-zero
        // width and height; a null view gives 0 by 0, which createBitmap rejects.
        val bitmap = Bitmap.createBitmap(
            iv_poster?.measuredWidth ?: 0,
            iv_poster?.measuredHeight ?: 0,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Draws the view and its children onto the bitmap through the canvas.
        iv_poster?.draw(canvas)
        return bitmap
    }

    /**
     * 保存视图到本地
     *
     */
    fun saveInvitePoster(activity: Activity?, view: View?) {
        // The save-type string makes the observer show the save-success toast rather than share.
        saveViewWithPermission(
            activity,
            view,
            AppUtils.getStringById(R.string.module_mine_invite_friends_save)
        )
    }

    fun saveBitmapWithPermission(activity: Activity?, view: Bitmap?, type: String) {
        // Only a FragmentActivity proceeds; any other activity, or null, does nothing.
        if (activity is FragmentActivity) {
            PermissionX.init(activity)
                .permissions("android.permission.WRITE_EXTERNAL_STORAGE")
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        // When permission is granted, the bitmap is stored and then shared or
                        // confirmed according to type by SharePosterObserver.
                        shareBitmap(activity, view, type)
                    } else {
                        // Any denied permission ends with a toast asking for write access, and
                        // nothing is saved.
                        AppUtils.showToast(AppUtils.getStringById(R.string.please_open_write_permission))
                    }
                }
        }
    }

    /**
     * 保存视图到本地
     *
     */
    private fun saveViewWithPermission(activity: Activity?, view: View?, type: String) {
        // Same permission gate as saveBitmapWithPermission, but it continues to shareView.
        if (activity is FragmentActivity) {
            PermissionX.init(activity)
                .permissions("android.permission.WRITE_EXTERNAL_STORAGE")
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        shareView(activity, view, type)
                    } else {
                        AppUtils.showToast(AppUtils.getStringById(R.string.please_open_write_permission))
                    }
                }
        }
    }

    /**
     * 保存海报到本地
     *
     * @return 本地图片路径
     */
    private fun storeCachedPoster(): String {
        // The gallery file name is "poster_" plus the current time in milliseconds.
        return if (posterBitmap == null) "" else GalleryUtils
            .saveBmp2Gallery(
                AppUtils.getContext(),
                posterBitmap!!,
                "poster_" + System.currentTimeMillis()
            )
    }

    /**
     * 保存位图到本地
     *
     */
    @Synchronized
    private fun storeBitmapPoster(bitmap: Bitmap?): String {
        // Both shared fields are set before storing, because storeCachedPoster reads posterBitmap
        // rather than taking the bitmap as an argument.
        shareContent.imgData = bitmap
        posterBitmap = bitmap
        return storeCachedPoster()
    }

    /**
     * 保存视图到本地
     *
     * @param view 视图容器
     */
    @Synchronized
    private fun storeViewPoster(view: View?): String {
        // Drawing runs inside the callable, in the same synchronized block as the store.
        val bitmap = createBitmapFromView(view)
        shareContent.imgData = bitmap
        posterBitmap = bitmap
        return storeCachedPoster()
    }

    /**
     * 分享海报观察者
     */
    private class SharePosterObserver(private val type: String, private val activity: Activity?) :
        Observer<String> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(t: String) {
            // The type is compared with localized resource strings, so callers must pass those
            // same resource values; any other type does nothing.
            if (type == AppUtils.getStringById(R.string.module_mine_invite_poster_chat)) {
                // The saved path t is shared only while the activity is still valid.
                if (!isActivityInvalid(activity))
                    ShareUtils.shareImageToWechat(activity!!, t)
            } else if (type == AppUtils.getStringById(R.string.module_mine_invite_poster_circle)) {
                if (!isActivityInvalid(activity))
                    ShareUtils.shareImageToWechatMoments(activity!!, t)
            } else if (type == AppUtils.getStringById(R.string.module_mine_invite_friends_save)) {
                AppUtils.showToast(AppUtils.getStringById(R.string.save_success))
            }
        }

        /**
         * Errors from storing are dropped, so a failed save shows no message.
         */
        override fun onError(e: Throwable) {}
        override fun onComplete() {}
    }

    /**
     * 保存海报观察者
     */
    private class ShareSaveObserver(private val type: String) : Observer<String> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(t: String) {
            // Only the save type gets a toast; the chat and moments types are not shared here.
            if (type == AppUtils.getStringById(R.string.module_mine_invite_friends_save)) {
                AppUtils.showToast(AppUtils.getStringById(R.string.save_success))
            }
        }

        override fun onError(e: Throwable) {}
        override fun onComplete() {}
    }
}
