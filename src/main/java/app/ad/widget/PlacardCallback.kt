/*
 * Receives the popup announcement page requested by requestPlacards and shows one PlacardDialog
 * per item, in list order. A null or empty list shows nothing.
 */
package app.ad.widget

import android.app.Activity
import app.util.AppUtils
import com.du.metastar.common.bean.CommonPageInfoBean
import com.du.metastar.common.bean.PlacardViewBean
import com.du.metastar.common.dialog.PlacardDialog
import net.bravelin.LoadingObserver

class PlacardCallback(private val activity: Activity) : LoadingObserver<CommonPageInfoBean<PlacardViewBean>>(activity) {

    override fun onSuccess(info: CommonPageInfoBean<PlacardViewBean>?) {
        try {
            info?.list?.let {
                if (it.isNotEmpty()) {
                    for (bean in it) {
                        PlacardDialog(activity, bean).show()
                    }
                }
            }

        } catch (e: Exception) {
            // An exception stops the remaining dialogs, and its toast appears only outside the
            // online environment.
            if (!AppUtils.isOnlineEnv()) {
                AppUtils.showToast("公告错误")
            }
        }
    }
}
