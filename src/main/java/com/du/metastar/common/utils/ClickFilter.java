/*
 * Throttles repeated clicks in two ways: isFastClick compares wall-clock time with one static
 * timestamp shared by all callers, while isClickAllowedAfter keeps each view's last accepted click
 * time in a tag on that view.
 */
package com.du.metastar.common.utils;

import android.os.SystemClock;
import android.view.View;

import com.du.metastar.common.R;

/**
 * <pre>
 * desc   : 点击事件过滤
 * </pre>
 */
public class ClickFilter {

    public static final long FAST_CLICK_INTERVAL = 600L;
    public static final long DEFAULT_INTERVAL = 600L;
    public static final int TAG_KEY = R.id.hot_video_key;
    public static long lastClickTime;


    public ClickFilter() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 是否快速点击
     *
     * @return true : 是<br>false : 不是
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= FAST_CLICK_INTERVAL) {
            flag = false;
        }
        // The timestamp is updated even when a click is judged fast, so clicks 500 ms apart stay
        // fast for as long as they continue.
        lastClickTime = currentClickTime;
        return flag;
    }

    public static boolean isClickAllowed(View v) {
        return isClickAllowedAfter(v, DEFAULT_INTERVAL);
    }

    public static boolean isClickAllowedAfter(View v, long interval) {
        long currentClickTime = SystemClock.elapsedRealtime();
        long lastClickTime;
        Object tag = v.getTag(TAG_KEY);
        if (!(tag instanceof Long)) {
            v.setTag(TAG_KEY, currentClickTime);
            return true;
        }
        lastClickTime = (long) tag;
        // Refused clicks keep the old tag, and the bound is inclusive: with interval 600, clicks
        // at 1000, 1600 and 1601 are allowed, refused and allowed.
        if (currentClickTime - lastClickTime <= interval) return false;
        v.setTag(TAG_KEY, currentClickTime);
        return true;
    }
}
