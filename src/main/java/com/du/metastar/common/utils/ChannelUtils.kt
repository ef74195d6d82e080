package com.du.metastar.common.utils

import android.app.Activity
import android.content.pm.PackageManager
import app.common.AppConstants

/** The channel the app was published through. */
object ChannelUtils {

    /** The UMENG_CHANNEL meta-data of the application, or "" when there is none. */
    @JvmStatic
    fun getChannel(activity: Activity?): String {
        if (activity == null) return ""
        val info = activity.packageManager.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get(AppConstants.umengChannelKey)?.toString() ?: ""
    }
}
