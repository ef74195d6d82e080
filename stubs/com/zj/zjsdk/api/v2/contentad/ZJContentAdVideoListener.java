// Stand-in for com.zj.zjsdk.api.v2.contentad.ZJContentAdVideoListener of the ZJ ad SDK (not served
// by any registry).
package com.zj.zjsdk.api.v2.contentad;

public interface ZJContentAdVideoListener {
    void onVideoPlayStart(ZJContentAdItem item);

    void onVideoPlayPaused(ZJContentAdItem item);

    void onVideoPlayResume(ZJContentAdItem item);

    void onVideoPlayCompleted(ZJContentAdItem item);

    void onVideoPlayError(ZJContentAdItem item, int errorCode, int extra);
}
