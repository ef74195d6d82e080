package com.du.metastar.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CostomHeightScroll extends ScrollView {
    public static final int maxHeight = 1100;

    public CostomHeightScroll(Context context) {
        super(context);
    }

    public CostomHeightScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CostomHeightScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Caps the parent's height spec, so the measured height never exceeds 1100 px or the
        // parent's limit, even when the parent asks for an exact or larger height.
        int limit = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? maxHeight : Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
