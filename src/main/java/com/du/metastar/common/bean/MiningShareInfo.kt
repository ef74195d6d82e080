/*
 * Holds three nullable, read-only strings: the context text, share URL and title.
 */
package com.du.metastar.common.bean

data class MiningShareInfo(
    val context :String?,
    val shareUrl :String?,
    val title :String?
)
