/*
 * A page transformer that leaves pages untouched, so switching pages shows no animation.
 */
package com.du.metastar.common.widget

import android.view.View

import androidx.viewpager.widget.ViewPager

class NoPageTransformer :ViewPager.PageTransformer{


    override fun transformPage(view: View, position: Float) {
        // 不做任何切换动画
    }



}
