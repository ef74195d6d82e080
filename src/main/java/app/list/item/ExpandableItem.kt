package app.list.item

interface ExpandableItem : ItemType {

    fun isExpandable(): Boolean

    /**
     * The type follows isExpandable(): true gives TYPE_EXPANDED (-99), false gives TYPE_COLLAPSED
     * (-100).
     */
    override fun getItemType(): Int = if (isExpandable()) TYPE_EXPANDED else TYPE_COLLAPSED

    companion object {
        const val TYPE_EXPANDED: Int = -99
        const val TYPE_COLLAPSED: Int = -100
    }
}
