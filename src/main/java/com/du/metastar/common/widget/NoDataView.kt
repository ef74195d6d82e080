/*
 * Inflates an empty-state layout into this FrameLayout and keeps its description TextView, so the
 * text, text colour and background can be set. Every constructor runs initView, so the TextView is
 * bound before any setter runs.
 */
package com.du.metastar.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.du.metastar.common.R

import app.util.AppUtils

/**
 * 暂无数据组件
 */
class NoDataView :FrameLayout{

    private var descriptionView : TextView? = null

    constructor(context: Context) :super(context){
        initView(context)
    }

    constructor(context: Context,attributeSet: AttributeSet) : super(context, attributeSet){
        initView(context)
    }

    constructor(context: Context,attributeSet: AttributeSet,defStyleAttr:Int): super(context,attributeSet,defStyleAttr){
        initView(context)
    }
    /**
     * The text replaces the layout's default description.
     */
    fun setContent(_content:String){
        descriptionView?.text = _content
    }

    /**
     * Public, so calling it again inflates a second copy of the layout into this view and rebinds
     * descriptionView to it.
     */
    fun initView(context:Context){
        val itemView = LayoutInflater.from(context).inflate(R.layout.no_data_inflate_to_rv, this)
        bindViews(itemView)
    }
    private fun bindViews(itemView:View){
        descriptionView = itemView.findViewById(R.id.tv_description)
    }

    /**
     * colorId is a resource id resolved by AppUtils.getColorById, not a colour value.
     */
    fun setContentColor(colorId :Int){
        descriptionView?.setTextColor(AppUtils.getColorById(colorId))
    }

    /**
     * Only the description TextView's background changes, not the whole container's.
     */
    fun setNoDataViewBackground(colorId :Int){
        descriptionView?.setBackgroundColor(AppUtils.getColorById(colorId))
    }

}
