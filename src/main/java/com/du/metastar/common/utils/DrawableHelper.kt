/*
 * Builds rectangular GradientDrawables from optional color and dimension resource ids, resolving
 * each id against the application context. The factory applies settings in a fixed order, so later
 * settings win: a solid color replaces a gradient, and a uniform corner radius replaces per-corner
 * radii. The resolve helpers can also be used on their own, but they need the application to be
 * initialised first.
 */
package com.du.metastar.common.utils

import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.du.metastar.common.application.BaseApplication

/**
 * 资源图片相关工具类
 * Description: 工厂类
 *
 */
class DrawableHelper {

    /**
     * GradientDrawable 工厂类, 构建时传入colorId, 内部通过 dimenId 获取对应 px 的值, 帮助构建 周角半径，边框宽度。
     */
    companion object {

        /**
         * 创建GradientDrawable
         */
        fun createGradientDrawable(
            @ColorRes gradientStartColor: Int? = null, @ColorRes gradientEndColor: Int? = null,
            @ColorRes solidColor: Int? = null,
            @DimenRes strokeWidth: Int? = null, @ColorRes strokeColor: Int? = null,
            @DimenRes cornerRadius: Int? = null,
            @DimenRes topLeftRadius: Int? = null, @DimenRes topRightRadius: Int? = null,
            @DimenRes bottomRightRadius: Int? = null, @DimenRes bottomLeftRadius: Int? = null
        ): GradientDrawable {
            return GradientDrawable().apply {
                // A gradient is applied only when both ends are given, running from the start
                // color on the left to the end color on the right.
                if (gradientStartColor != null && gradientEndColor != null) {
                    val colors = intArrayOf(resolveColor(gradientStartColor), resolveColor(gradientEndColor))
                    orientation = GradientDrawable.Orientation.LEFT_RIGHT
                    setColors(colors)
                    gradientType = GradientDrawable.LINEAR_GRADIENT
                    setGradientCenter(0f, 0f)
                }

                shape = GradientDrawable.RECTANGLE
                // Each corner takes two equal values for x and y, and any corner left null
                // resolves to 0, which gives a square corner.
                if (topLeftRadius != null || topRightRadius != null || bottomRightRadius != null || bottomLeftRadius != null) {
                    cornerRadii = floatArrayOf(
                        resolveDimen(topLeftRadius), resolveDimen(topLeftRadius),
                        resolveDimen(topRightRadius), resolveDimen(topRightRadius),
                        resolveDimen(bottomRightRadius), resolveDimen(bottomRightRadius),
                        resolveDimen(bottomLeftRadius), resolveDimen(bottomLeftRadius)
                    )
                }
                // setColor runs after the gradient, so also passing solidColor discards the
                // gradient colors.
                if (solidColor != null) {
                    setColor(resolveColor(solidColor))
                }

                //设置宽度和颜色
                if (strokeColor != null && strokeWidth != null) {
                    setStroke(resolveDimenPixels(strokeWidth), resolveColor(strokeColor))
                }
                //设置圆角半径
                if (cornerRadius != null) {
                    // This is set last, so a uniform radius overrides any per-corner radii set
                    // above.
                    setCornerRadius(resolveDimen(cornerRadius))
                }
            }
        }

        /**
         * 通过colorId 获取颜色值
         */
        fun resolveColor(@ColorRes id: Int): Int {
            return ContextCompat.getColor(BaseApplication.application, id)
        }

        fun resolveDimen(@DimenRes id: Int?): Float {
            id ?: return 0f
            return BaseApplication.application.resources.getDimension(id)
        }

        fun resolveDimenPixels(@DimenRes id: Int?): Int {
            id ?: return 0
            // Rounds the pixel size to the nearest whole pixel, for example 2.6 px becomes 3 and
            // 2.4 px becomes 2.
            return (BaseApplication.application.resources.getDimension(id) + 0.5).toInt()
        }
    }
}
