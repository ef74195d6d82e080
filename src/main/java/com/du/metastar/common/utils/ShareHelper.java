/*
 * Builds share requests for WeChat and QQ through their SDKs. Each WeChat method creates its own
 * IWXAPI, wraps the content in a media object inside a WXMediaMessage, tags the request with a
 * transaction id from buildTransaction, and sends it to the chat session or the timeline scene;
 * the Timeline and Session methods only fix that flag. The QQ path passes a local image path and a
 * file provider authority, and reports each result of the share as a toast.
 */
package com.du.metastar.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import app.util.AppUtils;
import com.du.metastar.common.application.BaseApplication;
import com.du.metastar.common.bean.ShareContent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareHelper {

    public void shareImageToWeChat(final ShareContent content, boolean isTimeline) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(BaseApplication.application, "YOUR_WX_APP_ID", false);
        Bitmap bmp = content.getImgData();
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail is forced to 150 by 150 pixels whatever the source aspect ratio, and it is
        // scaled from the same bitmap that is sent as the full image.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, (int) 150, (int) 150, true);
        msg.thumbData = BitmapUtils.bitmapToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // isTimeline picks WXSceneTimeline and otherwise WXSceneSession; the webpage and text
        // methods repeat the same choice.
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    public void shareToWeibo(ShareContent content, Context context) {
    }

    public void shareWebpageToWeChatTimeline(final ShareContent content) {
        shareWebpageToWeChat(content, true);
    }

    public void shareWebpageToWeChat(final ShareContent content, boolean isTimeline) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(BaseApplication.application, "YOUR_WX_APP_ID", false);
        WXWebpageObject webObj = new WXWebpageObject();
        webObj.webpageUrl = content.getUrl();

        WXMediaMessage msg = new WXMediaMessage(webObj);
        msg.title = content.getTitle();
        msg.description = content.getContent();
        // Unlike the image share, this thumbnail is converted from the content bitmap without
        // scaling.
        msg.thumbData = BitmapUtils.bitmapToByteArray(content.getImgData(), false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    public void shareWebpageToWeChatSession(final ShareContent content) {
        shareWebpageToWeChat(content, false);
    }

    public void shareImageToWeChatTimeline(final ShareContent content) {
        shareImageToWeChat(content, true);
    }

    public void shareImageToWeChatSession(final ShareContent content) {
        shareImageToWeChat(content, false);
    }

    public void shareTextToWeChatTimeline(String content) {
        shareTextToWeChat(content, true);
    }

    public void shareTextToWeChatSession(String content) {
        shareTextToWeChat(content, false);
    }

    public void shareTextToWeChat(String content, boolean isTimeline) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(BaseApplication.application, "YOUR_WX_APP_ID", false);
        WXTextObject textObj = new WXTextObject();
        textObj.text = content;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The description is an empty string, and the message carries only the text object.
        msg.description = "";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }


    public void shareImageToQQ(String imagePath, Activity activity, boolean isQZone) {
        // A null path returns before any SDK setup.
        if (imagePath == null) return;

        // The permission flag is set before createInstance, and a null instance is logged and
        // abandoned without any toast.
        Tencent.setIsPermissionGranted(true);
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity, getFileProviderAuthority());
        if (tencent == null) {
            Log.e("qq分享", "Tencent instance create fail!");
            return;
        }

        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imagePath);
        params.putString("appName", AppUtils.getAppName());
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);

        // Each callback shows only its own name through showShortMessage, so the SDK's result
        // object, error and warning code are not displayed.
        tencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onCancel() {
                ToastHelper.showShortMessage("onCancel");
            }

            @Override
            public void onComplete(Object o) {
                ToastHelper.showShortMessage("onComplete");
            }

            @Override
            public void onError(UiError uiError) {
                ToastHelper.showShortMessage("onError");
            }

            @Override
            public void onWarning(int code) {
                ToastHelper.showShortMessage("onWarning");
            }
        });
    }

    public void shareToQZone(ShareContent content, Context context) {
    }

    public final String buildTransaction(final String type) {
        // Appends the current milliseconds to the type, so type "img" at time 12345 gives
        // "img12345"; a null type gives just the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public final String getFileProviderAuthority() {
        // For package com.example.app this returns com.example.app.mate_star_fileprovider.
        return AppUtils.getPackageName() + ".mate_star_fileprovider";
    }
}
