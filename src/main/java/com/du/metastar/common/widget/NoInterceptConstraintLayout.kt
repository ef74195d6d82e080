/*
 * A ConstraintLayout that, on every touch event it receives, asks its parent to stop intercepting,
 * so that scrolling containers above it do not take over gestures that begin inside it.
 */
package com.du.metastar.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

class NoInterceptConstraintLayout : ConstraintLayout{
    constructor(context: Context) : super(context)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // This runs for every event, not only for down, so the request is renewed all through the
        // gesture.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
