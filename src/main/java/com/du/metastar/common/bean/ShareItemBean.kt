/*
 * Describes one share target app, where identity is just package name plus launcher name, so hash
 * sets treat entries with different icons or sort values as duplicates.
 */
package com.du.metastar.common.bean

import android.graphics.drawable.Drawable

/**
 * 分享应用实体类
 */
data class ShareItemBean(
    var icon: Drawable? = null,
    var appImgUrl: String = "",
    var appName: String = "",
    var appType: String = "",
    var id: String = "",
    var launcherName: String = "",
    var packageName: String = "",
    var sort: Long = Long.MAX_VALUE,
    var status: String = ""
) {
    /**
     * Exact class match is required, then only the joined package and launcher names are compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val shareItemBean = other as ShareItemBean
        return (packageName + launcherName == shareItemBean.packageName + shareItemBean.launcherName)
    }

    /**
     * A constant hash stays consistent with equals, but puts every item in one bucket.
     */
    override fun hashCode(): Int {
        return 1
    }

    override fun toString(): String {
        return "ShareItemBean(icon=$icon, appImgUrl=$appImgUrl, appName=$appName, appType=$appType, id=$id, launcherName=$launcherName, packageName=$packageName, sort=$sort, status=$status)"
    }
}
