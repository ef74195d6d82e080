/*
 * A ScrollView holding one column of fixed-height TextView rows, padded with OFFSET blank rows at
 * each end, so a scroll offset of index × rowHeight puts item index in the middle row. The
 * selection follows the scroll position as it moves, and on touch release the wheel smooth-scrolls
 * to the selected row. select() recolors the rows and reports the index and text to the listener.
 */
package com.du.metastar.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/**
 * A vertical picker wheel: the items scroll through a window of [VISIBLE_ROWS] rows, the middle row is the
 * selection, and a scroll ends snapped on a row. Tapping a row selects it too.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    open class OnWheelViewListener {
        open fun onItemSelected(selectedIndex: Int, item: String) {}
    }

    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    /**
     * 40 dp in pixels; every snap target is a multiple of this height.
     */
    private val rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()
    private var items: List<String> = emptyList()
    private var selectedIndex = 0
    private var listener: OnWheelViewListener? = null

    init {
        isVerticalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        addView(column)
    }

    fun setItems(items: List<String>) {
        this.items = items
        column.removeAllViews()
        // blank rows above and below let the first and the last item reach the middle row
        val rows = List(OFFSET) { "" } + items + List(OFFSET) { "" }
        rows.forEachIndexed { row, text ->
            column.addView(TextView(context).apply {
                this.text = text
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                if (row >= OFFSET && row < OFFSET + items.size) setOnClickListener { setSeletion(row - OFFSET) }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight))
        }
        // Keeps the old index when it still fits the new list, else clamps it. An empty list gives
        // 0 and fires no callback.
        select(selectedIndex.coerceIn(0, (items.size - 1).coerceAtLeast(0)))
    }

    fun setSeletion(position: Int) {
        if (position !in items.indices) return
        select(position)
        // Posted to the message queue, so it runs after this call returns. Item n sits in the
        // middle at scroll n × rowHeight because OFFSET blank rows come first.
        post { smoothScrollTo(0, position * rowHeight) }
    }

    fun getSeletedIndex(): Int = selectedIndex

    fun setOnWheelViewListener(listener: OnWheelViewListener) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * VISIBLE_ROWS, MeasureSpec.EXACTLY))
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Rounds to the nearest row. Example: with rowHeight 120 and t 170, (170 + 60) / 120 = 1.
        val index = ((t + rowHeight / 2) / rowHeight).coerceIn(0, (items.size - 1).coerceAtLeast(0))
        if (index != selectedIndex && items.isNotEmpty()) select(index)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val handled = super.onTouchEvent(ev)
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            // Snaps to the selected row on release or cancel.
            post { smoothScrollTo(0, selectedIndex * rowHeight) }
        }
        return handled
    }

    private fun select(index: Int) {
        selectedIndex = index
        for (row in 0 until column.childCount) {
            (column.getChildAt(row) as TextView).setTextColor(if (row - OFFSET == index) Color.parseColor(SELECTED) else Color.parseColor(NORMAL))
        }
        if (index in items.indices) listener?.onItemSelected(index, items[index])
    }

    private companion object {
        const val OFFSET = 1
        /**
         * Three rows: one blank above, the selection, one blank below. onMeasure fixes the height
         * to them.
         */
        const val VISIBLE_ROWS = OFFSET * 2 + 1
        const val SELECTED = "#FF333333"
        const val NORMAL = "#FFBBBBBB"
    }
}
