// Stand-in for com.zj.zjsdk.api.v2.contentad.ZJContentAdInteractionListener of the ZJ ad SDK (not
// served by any registry).
package com.zj.zjsdk.api.v2.contentad;

public interface ZJContentAdInteractionListener {
    void onContentAdShowError(int errorCode, String msg);

    void onContentAdShow();
}
