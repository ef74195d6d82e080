/*
 * A full-size overlay holding a RecyclerView list of SelectStatusBean entries; picking an entry or
 * tapping outside the list hides the overlay and reports the outcome through
 * OnSelectStatusListener. The view keeps its own reference to the list given to setData so it can
 * rewrite each entry's isSelect flag when a pick is made.
 */
package com.du.metastar.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.du.metastar.common.R
import com.du.metastar.common.adapter.SelectViewAdapter
import com.du.metastar.common.bean.SelectStatusBean

class SelectView : LinearLayout {

  private var adapter: SelectViewAdapter? = null
  private var listener: OnSelectStatusListener? = null
  private var data: List<SelectStatusBean>? = null

  constructor(context: Context) : super(context) {
    initView(context, null)
  }
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    initView(context, attrs)
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    initView(context, attrs)
  }

  private fun initView(context: Context, attrs: AttributeSet?) {

    // Tapping the overlay itself is reported as a cancel: false, with no item.
    setOnClickListener {
      visibility = View.GONE
      listener?.onItemSelected(false, null)
    }
    setBackgroundColor(ContextCompat.getColor(context, R.color.color_99000000))
    val root = LayoutInflater.from(context).inflate(R.layout.select_view, this)
    val recyclerView = root.findViewById<RecyclerView>(R.id.select_recyclerView)
    adapter = SelectViewAdapter()
    recyclerView.adapter = adapter
    adapter?.setOnItemClickListener { adapter, view, position ->
      visibility = View.GONE
      // Matches by title, so every entry that shares the clicked title becomes selected and all
      // others are cleared; with null data nothing is marked.
      data?.forEach { status ->
        status.isSelect = status.title == this.adapter?.data?.get(position)?.title
      }
      this.adapter?.notifyDataSetChanged()
      listener?.onItemSelected(true, this.adapter?.data?.get(position))
    }
  }

  fun setData(data: List<SelectStatusBean>?) {
    this.data = data
    // The adapter gets a new list that holds the same bean objects, so flags set through data show
    // up in the adapter's items.
    adapter?.setNewData(data?.toMutableList())
  }

  fun setOnItemClickListener(listener: OnSelectStatusListener) {
    this.listener = listener
  }

}
