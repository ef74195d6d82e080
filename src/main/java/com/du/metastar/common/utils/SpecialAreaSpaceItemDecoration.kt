/*
 * Spaces items in a four-column grid: every item except the first in a row gets space pixels on
 * its left, and every item from adapter position 4 onward gets a top gap taken from the qb_px_13
 * dimension.
 */
package com.du.metastar.common.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.du.metastar.common.R

/**
 *@des 几个RecyclerView分割线
 */
class SpecialAreaSpaceItemDecoration(var space:Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 6 gives column 2, so it gets left = space and the top gap. For a removed item,
        // getChildAdapterPosition returns -1, and -1 % 4 is -1, so no branch matches.
        val column = parent.getChildAdapterPosition(view)%4
        when(column) {
            0 -> {
                outRect.left = 0
            }
            1 -> {
                outRect.left = space
            }
            2 -> {
                outRect.left = space
            }
            3 -> {
                outRect.left = space
            }
        }
        //获得每个childview的position
        //第一个四个后面四个偏移的top
        if (parent.getChildAdapterPosition(view) >= 4) {
            outRect.top =  view.context.resources.getDimension(R.dimen.qb_px_13).toInt()
        }else{
            outRect.top = 0
        }
    }

}
