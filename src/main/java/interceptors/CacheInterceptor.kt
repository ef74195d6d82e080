package interceptors

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/** The API's answers change with every action of the user: no request is answered from a cache. */
class CacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build())
}
