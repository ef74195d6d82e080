/*
 * Lets the user drag a linear layout around the screen. On release it snaps to the nearer left or
 * right edge and is pulled back inside the top and bottom edges. Touch movement under 5 px on both
 * axes is left to the children; larger moves are intercepted and handled in onTouchEvent. The
 * vertical drag total in offsetY and the chosen side in snappedLeft outlive each gesture, so
 * onLayout reapplies them whenever the parent lays the view out again.
 */
package com.du.metastar.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 可拖拽的LinearLayout
 */

public class DragLinearLayout extends LinearLayout {

    /**
     * Static, so all instances share these values, and each construction overwrites them from
     * display metrics.
     */
    public static int screenWidth;
    public static int screenHeight;
    public boolean overRight = false;
    public boolean overLeft = false;

    // 触屏的位置坐标
    public float downX = 0f;
    public float downY = 0f;

    /**
     * Total vertical offset from the position the parent assigns; float deltas added to it are
     * truncated to int.
     */
    public int offsetY;

    //是否靠在左侧
    public boolean snappedLeft = false;

    public final void readScreenSize(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Records the down position that onTouchEvent later uses to compute drag deltas.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float newX = event.getX();
                float newY = event.getY();
                if (Math.abs(newX - downX) < 5 && Math.abs(newY - downY) < 5) {
                    // 横向和纵向移动均不足5个像素点,认为用户无拖拽意图
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A layout pass puts the view back where the parent places it, so the stored vertical
        // offset and chosen edge are applied again.
        offsetTopAndBottom(offsetY);
        if (snappedLeft) {
            offsetLeftAndRight(-getLeft());
        } else {
            // snappedLeft starts false, so the first layout puts the right edge on the screen's
            // right edge.
            offsetLeftAndRight(screenWidth - getRight());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                break;
            }
            case MotionEvent.ACTION_MOVE: { // 移动自身
                overRight = false;
                overLeft = false;
                float newX = event.getX();
                float newY = event.getY();
                // getX is relative to the view, and the view moves by each delta, so this is the
                // finger's movement since the last event. Example: down at x 40, finger moves 12
                // px, getX reads 52, delta 12, view shifts 12, next reading is near 40 again.
                float scrollX = newX - downX;
                float scrollY = newY - downY;
                float newLeft = getLeft() + scrollX;
                float newRight = getRight() + scrollX;
                // The clamped values only set the flag; the view still moves by the full delta and
                // is corrected afterwards.
                if (newLeft < 0) {
                    overLeft = true;
                    newLeft = 0;
                    newRight = getWidth() + newLeft;
                }
                if (newRight > screenWidth) {
                    overRight = true;
                }
                // The compound assignment narrows back to int, e.g. 10 + 3.7 gives 13, matching
                // the 3 px the view moves below.
                offsetY += scrollY;
                offsetLeftAndRight((int) scrollX);
                offsetTopAndBottom((int) scrollY);
                if (overLeft) {
                    offsetLeftAndRight(-getLeft());
                }
                if (overRight) {
                    offsetLeftAndRight(screenWidth - getRight());
                }
                break;
            }
            case MotionEvent.ACTION_UP: // 松手后自动靠边
                // getRawX is in screen coordinates; with screenWidth 1080, a release at raw x 541
                // snaps right and one at 540 snaps left.
                if ((int) event.getRawX() > screenWidth / 2) {
                    snappedLeft = false;
                    offsetLeftAndRight(screenWidth - getRight());
                    invalidate();
                } else {
                    snappedLeft = true;
                    offsetLeftAndRight(-getLeft());
                    invalidate();
                }
                // Each vertical correction also updates offsetY, so the next layout keeps the
                // clamped position.
                if (getTop() < 0) {
                    offsetY -= getTop();
                    offsetTopAndBottom(-getTop());
                }
                if (getBottom() > screenHeight) {
                    offsetY += screenHeight - getBottom();
                    offsetTopAndBottom(screenHeight - getBottom());
                }
                break;
        }
        // Every event is consumed, so this view keeps receiving the rest of the gesture.
        return true;
    }

    public DragLinearLayout(Context context) {
        super(context);
        readScreenSize(context);
    }

    public DragLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readScreenSize(context);
    }

    public DragLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readScreenSize(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
