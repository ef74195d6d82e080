package widget

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Shows the no-data text instead of the list while the list is empty. */
object EmptyViewBinder {

    fun bind(recyclerView: RecyclerView, emptyView: TextView, list: List<*>?) {
        val empty = list.isNullOrEmpty()
        emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
    }
}
