package share

import android.app.Activity
import android.view.View
import app.util.AppUtils
import com.du.metastar.R

object ShareHelper {
    /**
     * Wires the share bar of the invite poster screen: WeChat and Moments share [poster] drawn as
     * an image, save stores it in the gallery, and the link button copies [url].
     */
    fun initPosterShare(activity: Activity, shareBar: View, poster: View, url: String?) {
        shareBar.findViewById<View>(R.id.tv_share_wechat).setOnClickListener {
            app.ad.widget.ShareHelper.saveBitmapWithPermission(
                activity, app.ad.widget.ShareHelper.createBitmapFromView(poster),
                AppUtils.getStringById(R.string.module_mine_invite_poster_chat)
            )
        }
        shareBar.findViewById<View>(R.id.tv_share_moment).setOnClickListener {
            app.ad.widget.ShareHelper.saveBitmapWithPermission(
                activity, app.ad.widget.ShareHelper.createBitmapFromView(poster),
                AppUtils.getStringById(R.string.module_mine_invite_poster_circle)
            )
        }
        shareBar.findViewById<View>(R.id.tv_share_save).setOnClickListener {
            app.ad.widget.ShareHelper.saveInvitePoster(activity, poster)
        }
        shareBar.findViewById<View>(R.id.tv_share_link).setOnClickListener {
            AppUtils.copyToClipboard(url)
        }
    }
}
