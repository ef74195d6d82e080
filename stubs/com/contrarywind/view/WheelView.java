// Stand-in for contrarywind WheelView (com.contrarywind.view.WheelView, not served by any registry): a vertical
// wheel of text items. The selected item sits between two divider lines in the centre; dragging up or down
// moves the selection one item per item height, a tap on an item above or below selects it, and the listener
// hears the new index when the finger is lifted. Used by the TimePickerView stand-in; the app itself only
// looks it up with findViewById and changes its visibility.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int ITEMS_VISIBLE = 5;

    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint();
    private final int touchSlop;

    private List<String> items = new ArrayList<>();
    private int currentItem;
    private String label = "";
    private float lineSpacingMultiplier = 1.6f;
    private OnItemSelectedListener listener;

    private float lastY;
    private float downY;
    private int downItem;
    private float dragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
        setTextColorCenter(0xFF2A2A2A);
        setTextColorOut(0xFFA8A8A8);
        setDividerColor(0xFFD5D5D5);
    }

    public void setItems(List<String> newItems) {
        items = new ArrayList<>(newItems);
        currentItem = Math.max(0, Math.min(currentItem, items.size() - 1));
        requestLayout();
        invalidate();
    }

    public int getItemsCount() {
        return items.size();
    }

    public void setCurrentItem(int index) {
        currentItem = Math.max(0, Math.min(index, items.size() - 1));
        dragOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        listener = l;
    }

    public void setTextSize(float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        paintCenter.setTextSize(px);
        paintOuter.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public void setTextColorCenter(int color) {
        paintCenter.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        paintOuter.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        paintDivider.setColor(color);
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = Math.max(1f, multiplier);
        requestLayout();
        invalidate();
    }

    /** Drawn after the selected item only. */
    public void setLabel(String text) {
        label = text == null ? "" : text;
        invalidate();
    }

    private float itemHeight() {
        return (paintCenter.descent() - paintCenter.ascent()) * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = (int) Math.ceil(itemHeight() * ITEMS_VISIBLE) + getPaddingTop() + getPaddingBottom();
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, paintCenter.measureText(item + label));
        }
        int wantedWidth = (int) Math.ceil(widest) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paintDivider);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paintDivider);
        float baseline = -(paintCenter.ascent() + paintCenter.descent()) / 2;
        int reach = ITEMS_VISIBLE / 2 + 1;
        for (int k = -reach; k <= reach; k++) {
            int index = currentItem + k;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + k * h + dragOffset;
            boolean center = Math.abs(y - centerY) < h / 2;
            String text = center ? items.get(index) + label : items.get(index);
            canvas.drawText(text, centerX, y + baseline, center ? paintCenter : paintOuter);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = event.getY();
                downItem = currentItem;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                while (dragOffset > h / 2 && currentItem > 0) {
                    currentItem--;
                    dragOffset -= h;
                }
                while (dragOffset < -h / 2 && currentItem < items.size() - 1) {
                    currentItem++;
                    dragOffset += h;
                }
                // no dragging past the first or the last item
                if ((currentItem == 0 && dragOffset > 0) || (currentItem == items.size() - 1 && dragOffset < 0)) {
                    dragOffset = 0;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    int rows = Math.round((event.getY() - getHeight() / 2f) / h);
                    currentItem = Math.max(0, Math.min(items.size() - 1, downItem + rows));
                }
                dragOffset = 0;
                invalidate();
                if (currentItem != downItem && listener != null) {
                    listener.onItemSelected(currentItem);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                if (currentItem != downItem && listener != null) {
                    listener.onItemSelected(currentItem);
                }
                return true;
            default:
                return true;
        }
    }
}
