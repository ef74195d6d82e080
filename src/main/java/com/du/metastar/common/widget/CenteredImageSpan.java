/*
 * An ImageSpan that centres its drawable vertically on the text's ascent and descent rather than
 * sitting it on the baseline.
 */
package com.du.metastar.common.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenteredImageSpan(Bitmap bitmap) {
        super(bitmap);
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The midpoint of ascent and descent around y, minus half the drawable's height. With
        // y=40, ascent=-30, descent=8 and a bounds bottom of 20, this gives 29-10=19, so the image
        // covers 19 to 39 and is centred on 29.
        int translationY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, translationY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
