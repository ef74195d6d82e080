/*
 * Sends text to a WeChat chat session through the WeChat open SDK. shareText checks that the
 * WeChat app is installed, validates its inputs, then wraps the text in a media message and sends
 * a request whose transaction id comes from buildTransactionId.
 */
package com.du.metastar.common.utils

import app.ad.widget.PackageChecker
import app.util.AppUtils
import com.du.metastar.common.application.BaseApplication
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信分享工具类
 * Description 这是一个用于在微信中分享内容的辅助类。它提供了一些便捷的方法，用于创建分享请求。
 *
 */
class WeChatShare {

    /**
     * 微信分享
     */
    companion object {

        /**
         * 构造构造transaction事务
         * @param type 分享类型 text 文本 img 图片
         */
        fun buildTransactionId(type: String?): String {
            // Appends the current time in milliseconds to the type; for example, "text" at 1234 ms
            // gives "text1234", and null gives "1234".
            return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
        }

        /**
         * 微信分享文本
         * @param content 内容，不能为空
         * @param description 描述
         */
        fun shareText(content: String?, description: String?) {
            if (!PackageChecker.isPackageInstalled(BaseApplication.application, "com.tencent.mm")){
                AppUtils.showToast("您需要安装微信客户端")
                return
            }
            val api: IWXAPI = WXAPIFactory.createWXAPI(BaseApplication.application, "YOUR_WECHAT_APP_ID", false)
            // Both content and description must be non-empty; otherwise a toast is shown and
            // nothing is sent.
            if (content.isNullOrEmpty() || description.isNullOrEmpty()) {
                AppUtils.showToast("分享内容和描述不能为空")
                return
            }
            val textObj = WXTextObject()
            textObj.text = content
            val message = WXMediaMessage()
            message.mediaObject = textObj
            message.description = description
            val req = SendMessageToWX.Req()
            req.transaction = buildTransactionId("text")
            req.message = message
            // WXSceneSession targets a chat conversation rather than moments or favorites.
            req.scene = SendMessageToWX.Req.WXSceneSession
            api.sendReq(req)
        }
    }
}
