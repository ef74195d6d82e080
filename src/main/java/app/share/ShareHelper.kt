package app.share

import android.app.Activity
import app.util.AppUtils
import com.du.metastar.common.bean.ShareContent
import com.du.metastar.common.utils.PreferenceUtils
import com.google.gson.Gson

/** What the web pages' bridge shares and tells the pages about the user. */
object ShareHelper {

    /** Shares a web page to a WeChat chat: its title, link and text ([imgUrl] is the page's picture, not sent as a thumbnail). */
    fun share(activity: Activity?, title: String?, url: String?, imgUrl: String?, content: String?) {
        if (activity == null) return
        val shareContent = ShareContent()
        shareContent.title = title
        shareContent.url = url
        shareContent.content = content
        com.du.metastar.common.utils.ShareHelper().shareWebpageToWeChatSession(shareContent)
    }

    /** The logged-in user as JSON for the pages: id, name, mobile or e-mail, head image and invite code. */
    fun userInfoJson(): String? {
        if (AppUtils.isLoggedOut()) return null
        val user = linkedMapOf(
            "userId" to AppUtils.getUserId(),
            "userName" to AppUtils.getUserName(),
            "userMobile" to AppUtils.getUserMobile(),
            "userHead" to PreferenceUtils.getString(PreferenceUtils.userHeadKey),
            "inviteCode" to PreferenceUtils.getString(PreferenceUtils.inviteCodeKey)
        )
        return Gson().toJson(user)
    }
}
