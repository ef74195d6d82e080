/*
 * Reports each ACTION_DOWN to an optional listener before normal ViewPager dispatch, so a host can
 * react to a press without swallowing the gesture.
 */
package com.du.metastar.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

import logging.Logger

class MyViewPager : ViewPager{

    var onDownHideSoft: ViewPagerDownListener? = null



    constructor(context: Context) :super(context){

    }

    constructor(context: Context,attributeSet: AttributeSet):super(context,attributeSet){

    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if(MotionEvent.ACTION_DOWN == ev.action){
            Logger.log("down事件回调", "33")
            // This is called before paging handles the event; when no listener is set nothing
            // happens.
            onDownHideSoft?.onDownHide()
        }
        return super.dispatchTouchEvent(ev)
    }




    /**
     * 按下事件回调
     */
    interface ViewPagerDownListener{
        fun onDownHide()
    }


}
