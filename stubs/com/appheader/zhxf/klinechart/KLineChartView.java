// Stand-in for KLineChartView of the K-line chart library com.appheader.zhxf.klinechart (a fork of
// fujianlian/KLineChart, not served by any registry): a View that draws the bars of its KLineChartAdapter on a
// Canvas, the newest at the right edge, as many as fit: a grid, one candle per bar (or a close-price line in
// line mode), MA5/MA10/MA30 (Status.MA) or the Bollinger band (Status.BOLL) from DataHelper.calculate, the real-time
// price as a horizontal line, the price scale at the right and the bar labels (KLineEntity.Date) at the bottom.
// The indicator sub-chart chosen with setChildDraw (0 MACD, 1 KDJ, 2 RSI, 3 WR) is kept but not drawn; there is no
// scrolling, zooming or long-press selection. Only the members the app calls.
package com.appheader.zhxf.klinechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.appheader.zhxf.klinechart.base.IDateTimeFormatter;
import com.appheader.zhxf.klinechart.draw.Status;

import java.util.Locale;

public class KLineChartView extends View {
    private static final int RISE = 0xFF42B389;
    private static final int FALL = 0xFFEE4D3A;
    private static final int[] MA_COLORS = {0xFFF6DC93, 0xFF61D1C0, 0xFFCB92FE};

    private KLineChartAdapter adapter;
    private IDateTimeFormatter dateTimeFormatter;
    private int gridRows = 4;
    private int gridColumns = 4;
    private Status status = Status.MA;
    private boolean mainDrawLine;
    private int childDrawPosition = -1;
    private float realTimePrice = Float.NaN;
    private boolean loading;

    private final float density;
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint candlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KLineChartView(Context context) {
        this(context, null);
    }

    public KLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        gridPaint.setColor(0xFF2D2D2D);
        gridPaint.setStrokeWidth(density / 2);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        textPaint.setColor(0xFF8C8C8C);
        textPaint.setTextSize(10 * density);
    }

    public KLineChartAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(KLineChartAdapter adapter) {
        this.adapter = adapter;
        notifyChanged();
    }

    public IDateTimeFormatter getDateTimeFormatter() {
        return dateTimeFormatter;
    }

    public void setDateTimeFormatter(IDateTimeFormatter dateTimeFormatter) {
        this.dateTimeFormatter = dateTimeFormatter;
    }

    public int getGridRows() {
        return gridRows;
    }

    public void setGridRows(int gridRows) {
        this.gridRows = Math.max(1, gridRows);
    }

    public int getGridColumns() {
        return gridColumns;
    }

    public void setGridColumns(int gridColumns) {
        this.gridColumns = Math.max(1, gridColumns);
    }

    /** Shows a loading text until refreshComplete(). */
    public void justShowLoading() {
        loading = true;
        invalidate();
    }

    public void refreshComplete() {
        loading = false;
        invalidate();
    }

    /** The stand-in has no long-press selection, so there is nothing to hide; it redraws. */
    public void hideSelectData() {
        invalidate();
    }

    /** Redraws after the adapter's bars changed. */
    public void notifyChanged() {
        invalidate();
    }

    public void changeMainDrawType(Status status) {
        this.status = status;
        invalidate();
    }

    /** true: a close-price line instead of candles. */
    public void setMainDrawLine(boolean isLine) {
        mainDrawLine = isLine;
        invalidate();
    }

    public void setChildDraw(int position) {
        childDrawPosition = position;
        invalidate();
    }

    public void setRealTimePrice(float price) {
        realTimePrice = price;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float top = 8 * density;
        float bottom = getHeight() - textPaint.getTextSize() - 8 * density;
        if (width == 0 || bottom <= top) return;

        for (int i = 0; i <= gridRows; i++) {
            float y = top + (bottom - top) * i / gridRows;
            canvas.drawLine(0, y, width, y, gridPaint);
        }
        for (int i = 1; i < gridColumns; i++) {
            float x = (float) width * i / gridColumns;
            canvas.drawLine(x, top, x, bottom, gridPaint);
        }

        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            if (loading) {
                // The library's view shows a progress bar while loading. This stub only draws a
                // centred ellipsis, and only when the adapter holds no bars, so the loading flag
                // has no visible effect once bars exist.
                String text = "…";
                canvas.drawText(text, (width - textPaint.measureText(text)) / 2, (top + bottom) / 2, textPaint);
            }
            return;
        }

        float pointWidth = 6 * density;
        int visible = Math.max(1, (int) (width / pointWidth));
        int start = Math.max(0, count - visible);
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (int i = start; i < count; i++) {
            KLineEntity p = adapter.getItem(i);
            max = Math.max(max, mainDrawLine ? p.Close : p.High);
            min = Math.min(min, mainDrawLine ? p.Close : p.Low);
            if (!mainDrawLine && status == Status.BOLL) {
                max = Math.max(max, p.up);
                min = Math.min(min, p.dn);
            }
        }
        if (max == min) {
            max += Math.max(1e-6f, Math.abs(max) * 0.05f);
            min -= Math.max(1e-6f, Math.abs(min) * 0.05f);
        }
        float scale = (bottom - top) / (max - min);

        float halfCandle = pointWidth * 0.35f;
        for (int i = start; i < count; i++) {
            KLineEntity p = adapter.getItem(i);
            float x = (i - start) * pointWidth + pointWidth / 2;
            if (i > start) {
                KLineEntity last = adapter.getItem(i - 1);
                float lastX = x - pointWidth;
                if (mainDrawLine) {
                    line(canvas, RISE, lastX, last.Close, x, p.Close, top, max, scale);
                } else if (status == Status.MA) {
                    line(canvas, MA_COLORS[0], lastX, last.MA5Price, x, p.MA5Price, top, max, scale);
                    line(canvas, MA_COLORS[1], lastX, last.MA10Price, x, p.MA10Price, top, max, scale);
                    line(canvas, MA_COLORS[2], lastX, last.MA30Price, x, p.MA30Price, top, max, scale);
                } else if (status == Status.BOLL) {
                    line(canvas, MA_COLORS[0], lastX, last.up, x, p.up, top, max, scale);
                    line(canvas, MA_COLORS[1], lastX, last.mb, x, p.mb, top, max, scale);
                    line(canvas, MA_COLORS[2], lastX, last.dn, x, p.dn, top, max, scale);
                }
            }
            if (!mainDrawLine) {
                candlePaint.setColor(p.Close >= p.Open ? RISE : FALL);
                candlePaint.setStrokeWidth(density);
                canvas.drawLine(x, y(p.High, top, max, scale), x, y(p.Low, top, max, scale), candlePaint);
                float open = y(p.Open, top, max, scale);
                float close = y(p.Close, top, max, scale);
                canvas.drawRect(x - halfCandle, Math.min(open, close), x + halfCandle,
                        Math.max(Math.max(open, close), Math.min(open, close) + density), candlePaint);
            }
        }

        if (!Float.isNaN(realTimePrice) && realTimePrice <= max && realTimePrice >= min) {
            float y = y(realTimePrice, top, max, scale);
            linePaint.setColor(Color.WHITE);
            canvas.drawLine(0, y, width, y, linePaint);
            String text = format(realTimePrice);
            canvas.drawText(text, width - textPaint.measureText(text), y - 2 * density, textPaint);
        }

        for (int i = 0; i <= gridRows; i++) {
            String text = format(max - (max - min) * i / gridRows);
            float y = top + (bottom - top) * i / gridRows;
            canvas.drawText(text, width - textPaint.measureText(text), Math.max(y - 2 * density, textPaint.getTextSize()), textPaint);
        }
        float labelY = getHeight() - 4 * density;
        for (int i = 0; i < gridColumns; i++) {
            int index = start + (int) (((float) width * i / gridColumns) / pointWidth);
            if (index >= count) break;
            String label = adapter.getItem(index).Date;
            if (label != null) canvas.drawText(label, (float) width * i / gridColumns + 2 * density, labelY, textPaint);
        }
    }

    private void line(Canvas canvas, int color, float x1, float v1, float x2, float v2, float top, float max, float scale) {
        linePaint.setColor(color);
        canvas.drawLine(x1, y(v1, top, max, scale), x2, y(v2, top, max, scale), linePaint);
    }

    private static float y(float value, float top, float max, float scale) {
        return top + (max - value) * scale;
    }

    private static String format(float value) {
        return String.format(Locale.US, Math.abs(value) >= 100 ? "%.2f" : "%.4f", value);
    }
}
