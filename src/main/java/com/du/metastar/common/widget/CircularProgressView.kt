/*
 * setProgress and setMaxProgress store a value and call invalidate, and onDraw then paints the
 * result. Each frame draws a faint full circle as the track, then a round-capped amber arc over it
 * whose sweep is progress divided by maxProgress.
 */
package com.du.metastar.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring that fills clockwise from the top as the progress goes from 0 to the max progress. */
class CircularProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var maxProgress = 100
    private var progress = 0
    /**
     * 3dp converted to pixels. Both paints and the inset in onDraw use it.
     */
    private val strokeWidth = 3 * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircularProgressView.strokeWidth
        color = 0x33FFFFFF
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircularProgressView.strokeWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#FEC619")
    }
    private val oval = RectF()

    fun setMaxProgress(maxProgress: Int) {
        this.maxProgress = maxProgress
        invalidate()
    }

    fun getProgress(): Int = progress

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The oval is inset by half the stroke width because a stroke is centred on its path.
        // Without the inset, the outer half of the ring would be clipped at the padded edge.
        val half = strokeWidth / 2
        oval.set(paddingLeft + half, paddingTop + half, width - paddingRight - half, height - paddingBottom - half)
        canvas.drawArc(oval, 0f, 360f, false, trackPaint)
        // With a maximum of 0 or less, only the track is drawn, which also avoids dividing by
        // zero.
        if (maxProgress > 0) {
            // Progress is clamped into 0..maxProgress and the arc starts at the top (-90 degrees).
            // For example, max 100 and progress 25 give 360 * 25 / 100 = 90 degrees, and progress
            // 150 is drawn as a full ring.
            canvas.drawArc(oval, -90f, 360f * progress.coerceIn(0, maxProgress) / maxProgress, false, progressPaint)
        }
    }
}
