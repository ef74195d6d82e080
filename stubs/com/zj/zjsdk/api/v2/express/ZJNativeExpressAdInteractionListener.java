// Stand-in for com.zj.zjsdk.api.v2.express.ZJNativeExpressAdInteractionListener of the ZJ ad SDK
// (not served by any registry).
package com.zj.zjsdk.api.v2.express;

import android.view.View;

public interface ZJNativeExpressAdInteractionListener {
    void onNativeExpressAdShow();

    void onNativeExpressAdClick();

    void onNativeExpressAdShowError(int code, String msg);

    void onNativeExpressAdClose();

    void onNativeExpressAdRenderSuccess(View adView);
}
