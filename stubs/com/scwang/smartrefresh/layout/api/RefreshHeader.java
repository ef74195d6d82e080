// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by any registry): a header view that
// SmartRefreshLayout shows above its content while it is pulled, refreshing and finishing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    /** The view placed above the content. */
    View getView();

    /** Called while dragging; percent is the pull distance over the refresh threshold (1 or more = release to refresh). */
    void onPulling(float percent);

    /** Called when the refresh starts. */
    void onRefreshing();

    /** Called when finishRefresh ends the refresh. */
    void onFinish(boolean success);
}
