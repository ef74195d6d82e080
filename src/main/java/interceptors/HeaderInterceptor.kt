package interceptors

import app.util.AppUtils
import com.du.metastar.common.utils.LocaleManager
import okhttp3.Interceptor
import okhttp3.Response

/** The headers every request carries: the device, the app version and the user's language. */
class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
            .header("deviceId", AppUtils.getDeviceUuid())
            .header("version", AppUtils.getAppVersionName())
            .header("platform", "android")
        LocaleManager.getAppLocale()?.let { builder.header("language", it.toLanguageTag()) }
        return chain.proceed(builder.build())
    }
}
