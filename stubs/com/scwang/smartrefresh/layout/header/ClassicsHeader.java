// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by any registry): the classic header,
// a progress spinner and a line of text that follows the pull / refresh / finish state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    static final String TEXT_PULLING = "下拉可以刷新";
    static final String TEXT_RELEASE = "释放立即刷新";
    static final String TEXT_REFRESHING = "正在刷新...";
    static final String TEXT_FINISH = "刷新完成";
    static final String TEXT_FAILED = "刷新失败";

    private final ProgressBar progress;
    private final TextView title;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        title = new TextView(context);
        title.setTextColor(Color.GRAY);
        title.setTextSize(14);
        title.setPadding(pad / 2, 0, 0, 0);
        title.setText(TEXT_PULLING);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(float percent) {
        // The library's ClassicsHeader also shows an arrow that turns as the threshold is crossed
        // and a last-update line, while this stub shows only the text and hides the spinner.
        progress.setVisibility(GONE);
        title.setText(percent >= 1f ? TEXT_RELEASE : TEXT_PULLING);
    }

    @Override
    public void onRefreshing() {
        progress.setVisibility(VISIBLE);
        title.setText(TEXT_REFRESHING);
    }

    @Override
    public void onFinish(boolean success) {
        progress.setVisibility(GONE);
        title.setText(success ? TEXT_FINISH : TEXT_FAILED);
    }
}
