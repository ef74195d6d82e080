package interceptors

import com.du.metastar.common.utils.PreferenceUtils
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the session token that LoginHelper saved with every request, while the user is logged in. */
class TokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = PreferenceUtils.getString(PreferenceUtils.tokenKey)
        if (token.isNullOrEmpty()) return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header(PreferenceUtils.tokenKey, token).build())
    }
}
