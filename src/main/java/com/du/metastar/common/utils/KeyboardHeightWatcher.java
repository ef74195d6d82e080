/*
 * Detects the soft keyboard opening and closing by watching the visible window height of an
 * activity's decor view on every global layout pass. The constructor registers the layout listener
 * at once, create then attaches the callback, and removeLayoutListener must be called to detach it
 * from the view tree observer.
 */
package com.du.metastar.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher {
    /**
     * Zero means no height has been sampled yet, so the first layout pass only stores the
     * baseline.
     */
    public int lastVisibleHeight;
    public KeyboardListener listener;
    public View decorView;
    
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // 获取当前窗口可见区域
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.height();
            
            // 初始化上次可见高度
            if (lastVisibleHeight == 0) {
                lastVisibleHeight = visibleHeight;
                return;
            }
            
            // 高度没有变化，不处理
            if (lastVisibleHeight == visibleHeight) {
                return;
            }
            
            // 布局缩小超过200像素，认为键盘显示
            if (lastVisibleHeight - visibleHeight > 200) {
                // Changes of 200 px or less return without updating the baseline, so they add up:
                // heights 2000, 1900, 1750 report onKeyboardShown(250) on the third pass.
                if (listener != null) {
                    listener.onKeyboardShown(lastVisibleHeight - visibleHeight);
                }
                lastVisibleHeight = visibleHeight;
                return;
            }
            
            // 布局增大超过200像素，认为键盘隐藏
            if (visibleHeight - lastVisibleHeight > 200) {
                if (listener != null) {
                    listener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
                }
                lastVisibleHeight = visibleHeight;
            }
        }
    };
    
    public interface KeyboardListener {
        void onKeyboardHidden(int heightDiff);
        void onKeyboardShown(int heightDiff);
    }
    
    /**
     * A layout pass that runs before setListener only updates the baseline, because the callbacks
     * are skipped while listener is null.
     */
    public static KeyboardHeightWatcher create(Activity activity, KeyboardListener listener) {
        KeyboardHeightWatcher watcher = new KeyboardHeightWatcher(activity);
        watcher.setListener(listener);
        return watcher;
    }
    
    public KeyboardHeightWatcher(Activity activity) {
        // 获取窗口的根View
        decorView = activity.getWindow().getDecorView();
        // 添加布局变化监听
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
    
    public final void setListener(KeyboardListener listener) {
        this.listener = listener;
    }
    
    public void removeLayoutListener() {
        if (decorView != null && layoutListener != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
