/*
 * Opens one image URL in the ImagePreview viewer with its download button hidden.
 */
package app.ad.widget

import android.app.Activity
import android.text.TextUtils
import cc.shinichi.library.ImagePreview

/**
 * 图片预览工具类
 */
object ImagePreviewHelper {
    fun previewImage(activity: Activity?, imageUrl: String?) {
        // A null or empty URL, or a null activity, does nothing.
        if (!TextUtils.isEmpty(imageUrl) && activity != null) {
            ImagePreview.getInstance()
                .setContext(activity)
                .setImage(imageUrl!!)
                .setShowDownButton(false)
                .start()
        }
    }
}
