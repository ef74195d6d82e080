/*
 * Single-method callback that passes a Boolean flag and a nullable SelectStatusBean.
 */
package com.du.metastar.common.widget

import com.du.metastar.common.bean.SelectStatusBean

interface OnSelectStatusListener {
    fun onItemSelected(isItem: Boolean, item: SelectStatusBean?)
}
