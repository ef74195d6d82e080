/*
 * Supplies the load-more footer views for BRVAH adapters, finding each state's view by id in one
 * shared layout. Subclasses only choose the text shown when loading has ended.
 */
package com.du.metastar.common.widget

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.du.metastar.common.R

abstract class AppLoadMoreView : BaseLoadMoreView() {

    override fun getRootView(parent: ViewGroup): View {
        return parent.getItemView(R.layout.brvah_quick_view_load_more)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        val loadEndView = holder.getView<FrameLayout>(R.id.load_more_load_end_view)
        // The end-state FrameLayout's first child must be a TextView, or this cast throws
        // ClassCastException.
        val textView = loadEndView.getChildAt(0) as TextView
        val loadEndText = getLoadEndText()
        // An empty string keeps whatever text the layout already holds.
        if (loadEndText.isNotEmpty()) {
            textView.text = loadEndText
        }
        return loadEndView
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }

    /**
     * Called on every getLoadEndView call; return an empty string to keep the layout's own text.
     */
    abstract fun getLoadEndText(): String
}
