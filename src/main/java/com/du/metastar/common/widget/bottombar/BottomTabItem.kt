package com.du.metastar.common.widget.bottombar

import androidx.annotation.DrawableRes

/** One tab of [BottomBarLayout]: its title and its icons when not selected and when selected. */
class BottomTabItem(val title: String, @DrawableRes val normalIcon: Int, @DrawableRes val selectIcon: Int)
