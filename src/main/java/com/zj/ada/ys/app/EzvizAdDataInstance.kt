/*
 * Holds process-wide ad settings in volatile fields: the Application, application info and privacy
 * config, with init setting the first and last.
 */
package com.zj.ada.ys.app

import android.app.Application
import androidx.annotation.Keep
import com.zj.ada.ys.data.cache.EzvizAdVariable
import com.zj.ada.ys.ext.AdLogger

@Keep
public object EzvizAdDataInstance {

    @Volatile
    public var application: Application? = null

    @Volatile
    public var applicationInfo: ApplicationInfo = EzvizAdVariable.applicationInfoCache.get(null) ?: ApplicationInfo()

    @Volatile
    public var privacyConfig: EzvizPrivacyConfig = object : EzvizPrivacyConfig {}

    public fun init(application: Application, privacyConfig: EzvizPrivacyConfig) {
        EzvizAdDataInstance.application = application
        EzvizAdDataInstance.privacyConfig = privacyConfig
        AdLogger.configure { }
    }

}
