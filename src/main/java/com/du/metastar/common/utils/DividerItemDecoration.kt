/*
 * getItemOffsets reserves heightPx below each row and onDraw paints that gap, so both must use the
 * same height.
 */
package com.du.metastar.common.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A [heightPx] line of [color] under every row of a vertical list. */
class DividerItemDecoration(private val heightPx: Int, color: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom offset is set, so the last row also gets a gap below it.
        outRect.set(0, 0, 0, heightPx)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Adding translationY keeps the line attached to its row while the row moves in an
            // animation.
            val top = child.bottom.toFloat() + child.translationY
            // The line spans the list's width inside its left and right padding, and is drawn only
            // for children that are currently attached.
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + heightPx, paint)
        }
    }
}
