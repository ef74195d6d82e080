// Stand-in for com.iBookStar.views.YmConfig of the iBookStar ad SDK (not served by any registry):
// the SDK entry, only getLoadManager.
package com.iBookStar.views;

import com.iBookStar.YmLoadManager;

public final class YmConfig {

    private static final YmLoadManager LOAD_MANAGER = new YmLoadManager();

    private YmConfig() {
    }

    public static YmLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
