// Stand-in for com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener of the ZJ ad SDK (not
// served by any registry).
package com.zj.zjsdk.api.v2.express;

import java.util.List;

public interface ZJNativeExpressAdLoadListener {
    void onAdLoaded(List<ZJNativeExpressAd> adList);

    void onError(int code, String msg);
}
