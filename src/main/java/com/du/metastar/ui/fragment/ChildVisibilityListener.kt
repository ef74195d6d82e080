/*
 * Callback pair for telling a child page it was shown or hidden.
 */
package com.du.metastar.ui.fragment

interface ChildVisibilityListener {
    fun onVisible()
    fun onInvisible()
}
