package com.du.metastar.common.widget

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.loadmore.b_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.du.metastar.common.R
import d3.a_2

abstract class AppLoadMoreView : b_2() {

    override fun f(parent: ViewGroup): View {
        return a_2.a(parent, R.layout.brvah_quick_view_load_more)
    }

    override fun e(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    override fun b(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    /**
     * The end view's first child must be a TextView, or the cast throws.
     */
    override fun c(holder: BaseViewHolder): View {
        val loadEndView = holder.getView<FrameLayout>(R.id.load_more_load_end_view)
        val textView = loadEndView.getChildAt(0) as TextView
        val loadEndText = getLoadEndText()
        // An empty getLoadEndText() keeps the text from the layout.
        if (loadEndText.isNotEmpty()) {
            textView.text = loadEndText
        }
        return loadEndView
    }

    override fun d(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }

    /**
     * Return an empty string to keep the default end text.
     */
    abstract fun getLoadEndText(): String
}
