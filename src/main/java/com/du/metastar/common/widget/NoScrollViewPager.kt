/*
 * A ViewPager that ignores touch entirely: it never intercepts and never handles touch, so pages
 * change only when code changes them.
 */
package com.du.metastar.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class NoScrollViewPager : ViewPager {
    constructor(context: Context) : super(context)


    constructor(
        context: Context,
        attrs: AttributeSet
    ):super(context, attrs)

    override fun onInterceptTouchEvent(motionEvent: MotionEvent?): Boolean {
        // 不拦截触摸事件，禁止左右滑动
        return false
    }

    /**
     * Returning false declines the touch, so it is passed back to views further up instead of
     * moving the pager.
     */
    override fun onTouchEvent(motionEvent: MotionEvent?): Boolean {
      return  false
    }
}
