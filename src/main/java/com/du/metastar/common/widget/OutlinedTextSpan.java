/*
 * Draws text inside a stroked, rounded rectangle, using the span's own stroke color, text color
 * and size. The corner radius, start inset and inner padding are read from the application's
 * resources when each instance is created, so BaseApplication.application must be set before
 * construction. draw paints the text first and the border after, both with the caller's paint, and
 * then restores its color and fill style. getSize reserves room out to the border's right edge
 * plus the start inset.
 */
package com.du.metastar.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.du.metastar.common.R;
import com.du.metastar.common.application.BaseApplication;

public class OutlinedTextSpan extends ReplacementSpan {
    public final int cornerRadius = (int) BaseApplication.application.getResources().getDimension(R.dimen.qb_px_4);
    public final int startInset = (int) BaseApplication.application.getResources().getDimension(R.dimen.qb_px_3);
    public final int innerPadding = (int) BaseApplication.application.getResources().getDimension(R.dimen.qb_px_5);
    public final int strokeColor;
    public final int textColor;
    public final int textSize;

    public OutlinedTextSpan(int strokeColor, int textColor, int textSize) {
        this.strokeColor = strokeColor;
        this.textColor = textColor;
        this.textSize = textSize;
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The same paint goes on to draw the rest of the line, so its color is saved here and put
        // back after the border is drawn.
        int color = paint.getColor();
        // 绘制文字
        {

            paint.setColor(textColor);
            paint.setTextSize(textSize);
            // The baseline is raised by cornerRadius, and the text starts innerPadding to the
            // right of x.
            y -= cornerRadius;
            canvas.drawText(text, start, end, x + innerPadding, y, paint);
        }

        // 绘制矩形圆角
        {
            paint.setColor(strokeColor);
            paint.setStrokeWidth(1.5f);
            paint.setStyle(Paint.Style.STROKE);
            // 绘制边框，包围上面绘制出来的文字
            RectF rect = new RectF(x + startInset, top + innerPadding,(int) paint.measureText(text,start,end) +x + cornerRadius+innerPadding, bottom - innerPadding);
            // The text width is measured after textSize was set above, so it matches getSize. If
            // the dimensions were 4, 3 and 5 and the text were 40 wide at x=0, the border would
            // run from 3 to 49 and getSize would return 40+4+5+3=52.
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);

        }


    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        // A copy is measured so that setting textSize here does not change the caller's paint
        // during layout.
        Paint measurePaint = new Paint(paint);
        measurePaint.setTextSize(textSize);
        float size = measurePaint.measureText(text, start, end);
        // Measured with the span's textSize, then extended to the border's right edge plus startInset.
        return (int) Math.ceil(size) + cornerRadius + innerPadding + startInset;
    }
}
