// Stand-in for com.zj.zjsdk.ZjSdk of the ZJ ad SDK (not served by any registry): initialisation.
// start succeeds at once when initWithoutStart got a config with an app id. The ad classes of the
// stand-in (com.zj.zjsdk.api.v2.*) refuse to load before that with ERROR_NOT_STARTED.
package com.zj.zjsdk;

import android.content.Context;
import android.text.TextUtils;

public final class ZjSdk {

    /** Load error before a successful start; the app re-initialises on this code (ContentFragment). */
    public static final int ERROR_NOT_STARTED = 990004;
    /** Load error for an empty position id. */
    public static final int ERROR_NO_POS_ID = 990001;

    private static ZJConfig config;
    private static boolean started;

    private ZjSdk() {
    }

    public interface OnStartListener {
        void onStartFailed(int code, String msg);

        void onStartSuccess();
    }

    public static void initWithoutStart(Context context, ZJConfig config) {
        ZjSdk.config = config;
    }

    public static void start(OnStartListener listener) {
        if (config == null || TextUtils.isEmpty(config.getAppId())) {
            started = false;
            if (listener != null) listener.onStartFailed(ERROR_NOT_STARTED, "initWithoutStart was not called with an app id");
            return;
        }
        started = true;
        if (listener != null) listener.onStartSuccess();
    }

    /** Stand-in helper, not an SDK member: whether start succeeded. */
    public static boolean isStarted() {
        return started;
    }

    /**
     * Stand-in helper, not an SDK member: the load error for posId, or 0 when an ad can load.
     */
    public static int loadError(String posId) {
        if (!started) return ERROR_NOT_STARTED;
        if (TextUtils.isEmpty(posId)) return ERROR_NO_POS_ID;
        return 0;
    }

    /** Stand-in helper: the message of a loadError code. */
    public static String loadErrorMessage(int code) {
        return code == ERROR_NOT_STARTED ? "sdk not started" : "posId is empty";
    }
}
