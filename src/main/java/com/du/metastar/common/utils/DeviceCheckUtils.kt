package com.du.metastar.common.utils

import android.content.Intent
import android.net.Uri
import com.du.metastar.common.application.BaseApplication

/** Emulator detection for the splash screen. */
object DeviceCheckUtils {

    /** True when no app can take a dial intent, which on a phone the system dialer always can: an emulator. */
    @JvmStatic
    fun isDialUnavailable(): Boolean {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456"))
        return intent.resolveActivity(BaseApplication.application.packageManager) == null
    }
}
