/*
 * Tags each crash report with the user id and channel, for example "UserId: 42_release_global".
 */
package com.du.metastar.common.application

import com.umeng.umcrash.UMCrashCallback
import app.util.AppUtils

class UserCrashCallback(val channel: String) : UMCrashCallback {
    override fun onCallback(): String {
        return "UserId: ${AppUtils.getUserId()}_release_${channel}"
    }
}
