/*
 * Passes every ACTION_DOWN that reaches this CoordinatorLayout to an optional listener and then
 * dispatches the event normally. The listener cannot consume or stop the touch.
 */
package com.du.metastar.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.coordinatorlayout.widget.CoordinatorLayout

import logging.Logger

class MyCoordinatorLayout : CoordinatorLayout{

    var onDownHideSoft: CoordinatorDownListener? = null

    /**
     * This constructor skips init, which has an empty body anyway.
     */
    constructor(context: Context) : super(context)


    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init(context, attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        init(context, attributeSet)
    }

    private fun init(context: Context, attributeSet: AttributeSet) {

    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The raw action is compared, so only the first pointer's down matches; a second finger's
        // down does not.
        if (MotionEvent.ACTION_DOWN == ev.action) {
            Logger.log("down事件回调", "33")
            onDownHideSoft?.onDownHide()
        }
        return super.dispatchTouchEvent(ev)
    }


    /**
     * 按下事件回调
     */
    interface CoordinatorDownListener {
        fun onDownHide()
    }
}
