/*
 * Draws a piece of text on a filled, rounded background, using the span's own text size and color
 * instead of the surrounding paint's. Both getSize and draw build their paint through
 * createTextPaint, so the width set aside in layout matches the background that is drawn. That
 * width is the text width plus horizontalPadding on each side. The public fields are read on every
 * call, so changing them after construction affects the next measure and draw.
 */
package com.du.metastar.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * <p> 自定义带有背景色的Span </p>
 *
 */
public class BackgroundTextSpan extends ReplacementSpan {
    public int textColor;
    public int backgroundColor;
    public int textSize;
    /**
     * When true, textSize is multiplied by the paint's density before use. When false, the value
     * is used as raw pixels.
     */
    public boolean textSizeInSp = true;
    public int horizontalPadding;
    public int spacing;
    public int cornerRadius;

    public BackgroundTextSpan(int textSize, int horizontalPadding, int
            cornerRadius, int textColor,
                              int backgroundColor) {
        this.textSize = textSize;
        this.horizontalPadding = horizontalPadding;
        this.cornerRadius = cornerRadius;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    public final TextPaint createTextPaint(Paint paint) {
        TextPaint tp = new TextPaint(paint);
        // A textSize of -1 keeps the incoming paint's size unchanged.
        if (textSize != -1) {
            float textSize = this.textSize;
            if (textSizeInSp) {
                textSize *= tp.density;
            }
            tp.setTextSize(textSize);
        }

        return tp;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        TextPaint tp = createTextPaint(paint);
        int textWidth = (int) tp.measureText(text, start, end);
        RectF rect = new RectF();
        // horizontalPadding also insets the top and bottom of the background, and the bottom edge
        // is pushed 2 px lower.
        rect.top = top + horizontalPadding;

        rect.bottom = bottom - horizontalPadding + 2;
        rect.left = x;
        // The background is text width plus 2 paddings wide.
        rect.right = rect.left + textWidth + horizontalPadding * 2;
        Log.d("pkx", "draw: top "+rect.top);
        Log.d("pkx", "draw: bottom"+rect.bottom);
        Log.d("pkx", "draw: left"+rect.left);
        Log.d("pkx", "draw: right"+rect.right);
        // The background is filled with the caller's paint, while the text uses the separate copy
        // tp, so the text size set in createTextPaint does not touch the caller's paint.
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        tp.setColor(textColor);
        Paint.FontMetrics fm = tp.getFontMetrics();
        // Half the spare width. With padding 4 the spare width is 8, giving 4.
        int marginLeft = (int) ((rect.right - rect.left - textWidth) / 2);

        // Moves the baseline so that the middle of ascent and descent lands on the middle of top
        // and bottom. For example, y=40, ascent=-30, descent=8, top=0, bottom=50 gives
        // 40-(29-25)=36, and the text centre 36+(-30+8)/2=25 equals (0+50)/2.
        int baseline = y - (int) ((fm.ascent + y + y + fm.descent) / 2f - (top + bottom) / 2);
        canvas.drawText(text, start, end, x + marginLeft, baseline, tp);

    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        TextPaint tp = createTextPaint(paint);
        // fm is left untouched, so the line height comes from the surrounding text.
        return (int) tp.measureText(text, start, end) + horizontalPadding * 2;
    }
}
