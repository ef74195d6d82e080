/*
 * Builds one bottom-bar tab as a vertical, centered column: a 24 dp square icon above an 11 sp
 * title. setStatus swaps the icon between the tab's two drawables and the title color between two
 * color resources. The constructor calls it with false, so every new item starts unselected.
 */
package com.du.metastar.common.widget.bottombar

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.du.metastar.common.R

/** A tab of [BottomBarLayout]: the icon above the title. */
class BottomBarItem(context: Context, private val tab: BottomTabItem) : LinearLayout(context) {

    val imageView = ImageView(context)
    val textView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
        addView(imageView, LayoutParams(iconSize, iconSize))
        textView.text = tab.title
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        setStatus(false)
    }

    /**
     * Also sets isSelected, so selector drawables or state lists on this view follow the tab's
     * state.
     */
    fun setStatus(selected: Boolean) {
        isSelected = selected
        imageView.setImageResource(if (selected) tab.selectIcon else tab.normalIcon)
        textView.setTextColor(ContextCompat.getColor(context, if (selected) R.color.color_F17515 else R.color.color_999999))
    }
}
