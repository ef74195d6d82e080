/*
 * Base class for inflated ad views. The constructor inflates layoutId into contentView, whose root
 * must be a ViewGroup or the cast throws. Subclasses supply the layout params, the data binding
 * and any optional release work.
 */
package com.zj.ada

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zj.ada.ys.R

abstract class BaseAdView(
        var context: Context,
        layoutId: Int,
        var clickable: Boolean
) {

    var contentView: ViewGroup

    abstract fun getLayoutParams2(): ViewGroup.MarginLayoutParams

    abstract fun bindData()
    open fun onRelease() {

    }

    init {
        contentView = LayoutInflater.from(context).inflate(layoutId, null) as ViewGroup
        contentView.findViewById<TextView>(R.id.zjadc_content_tv)
    }
}
