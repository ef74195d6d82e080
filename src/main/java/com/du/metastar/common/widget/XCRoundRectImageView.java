/*
 * An ImageView that clips its drawing to a rectangle whose four corners can each have their own
 * radius. init reads the radii from styled attributes, onLayout caches the view's width and
 * height, and onDraw builds a clip path from those values before the image is drawn. Clipping only
 * happens when both cached sizes are large enough for the corners; otherwise the image is drawn
 * without clipping.
 */
package com.du.metastar.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.du.metastar.common.R;

import app.util.AppUtils;

public class XCRoundRectImageView extends AppCompatImageView {
    //通用圆角度数
    private int radius;
    /**
     * This serves both as the fallback for each attribute and as the marker that tells init a
     * corner should take the general radius.
     */
    private int defaultRadius = AppUtils.getDimenPx(R.dimen.qb_px_10);
    //左上角圆角度数
    private int leftTopRadius;
    //右上角圆角度数
    private int rightTopRadius;
    //右下角圆角度数
    private int rightBottomRadius;
    //左下角圆角度数
    private int leftBottomRadius;
    //图片宽度
    float width;
    //图片高度
    float height;

    public XCRoundRectImageView(Context context) {
        // The constructors chain through this(...) down to the three-argument one, and each also
        // calls init itself. As a result init runs two or three times with the same attributes and
        // gets the same values each time.
        this(context, null);
        init(context, null);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.Custom_Round_Image_View);

        radius = typedArray.getDimensionPixelOffset(
                R.styleable.Custom_Round_Image_View_radius, defaultRadius);

        leftTopRadius = typedArray.getDimensionPixelOffset(
                R.styleable.Custom_Round_Image_View_left_top_radius, defaultRadius);

        rightTopRadius = typedArray.getDimensionPixelOffset(
                R.styleable.Custom_Round_Image_View_right_top_radius, defaultRadius);

        rightBottomRadius = typedArray.getDimensionPixelOffset(
                R.styleable.Custom_Round_Image_View_right_bottom_radius, defaultRadius);

        leftBottomRadius = typedArray.getDimensionPixelOffset(
                R.styleable.Custom_Round_Image_View_left_bottom_radius, defaultRadius);

        // A corner whose value equals defaultRadius, whether unset or set to that same value,
        // takes the general radius. For example, with radius=20, an unset left_top becomes 20,
        // while left_top=5 stays 5.
        if (defaultRadius == leftTopRadius) {
            leftTopRadius = radius;
        }

        if (defaultRadius == rightTopRadius) {
            rightTopRadius = radius;
        }

        if (defaultRadius == rightBottomRadius) {
            rightBottomRadius = radius;
        }

        if (defaultRadius == leftBottomRadius) {
            leftBottomRadius = radius;
        }
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The width the corners need is the larger left radius plus the larger right radius.
        // rdMaxH does the same for the top and bottom.
        int rdMaxW = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius);
        int rdMaxH = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius);
        // Width and height may each equal the space the corners need.
        if (width >= rdMaxW && height >= rdMaxH) {
            Path path = new Path();
            path.moveTo(leftTopRadius, 0);
            path.lineTo(width - rightTopRadius, 0);

            // Each corner is a quadratic curve with its control point at the rectangle's corner,
            // joining the two edges at that corner's radius.
            path.quadTo(width, 0, width, rightTopRadius);
            path.lineTo(width, height - rightBottomRadius);

            path.quadTo(width, height, width - rightBottomRadius, height);
            path.lineTo(leftBottomRadius, height);

            path.quadTo(0, height, 0, height - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            // The clip covers the drawing that super.onDraw does next.
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //获取图片的宽度，高度
        width = getWidth();
        height = getHeight();
    }
}
