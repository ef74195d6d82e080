package com.du.metastar.common.widget.bottombar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The bottom tab bar: one [BottomBarItem] per [BottomTabItem], side by side. Selecting a tab, by a tap or by
 * [setCurrentItem], always tells the listener first, also when that tab is already the current one.
 */
class BottomBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnItemSelectedListener {
        fun onItemSelected(bottomBarItem: BottomBarItem?, previousPosition: Int, currentPosition: Int)
    }

    private val items = ArrayList<BottomBarItem>()
    private var listener: OnItemSelectedListener? = null
    private var current = 0

    val currentItem: Int
        get() = current

    init {
        orientation = HORIZONTAL
    }

    fun setData(tabs: List<BottomTabItem>) {
        removeAllViews()
        items.clear()
        tabs.forEachIndexed { position, tab ->
            val item = BottomBarItem(context, tab)
            item.setOnClickListener { setCurrentItem(position) }
            items.add(item)
            addView(item, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        items.getOrNull(current)?.setStatus(true)
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    fun setCurrentItem(position: Int) {
        listener?.onItemSelected(items.getOrNull(position), current, position)
        current = position
        items.forEachIndexed { i, item -> item.setStatus(i == position) }
    }

    fun getBottomItem(position: Int): BottomBarItem = items[position]
}
