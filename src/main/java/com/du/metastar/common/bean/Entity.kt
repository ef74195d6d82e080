/*
 * Holds an app name, an id and a language status, and every field may be null.
 */
package com.du.metastar.common.bean

 data class Entity(
        val appName: String?,
        val id:Int?,
        val languageStatus:Int?
    )
