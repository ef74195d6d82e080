/*
 * Maps an item's expandability onto a list view type: expandable items report TYPE_EXPANDED (-99),
 * all others TYPE_COLLAPSED (-100).
 */
package app.list.item

import com.chad.library.adapter.base.entity.MultiItemEntity

interface ExpandableItem : MultiItemEntity {

    fun isExpandable(): Boolean

    override val itemType: Int get() = if (isExpandable()) TYPE_EXPANDED else TYPE_COLLAPSED

    companion object {
        const val TYPE_EXPANDED: Int = -99
        const val TYPE_COLLAPSED: Int = -100
    }
}
