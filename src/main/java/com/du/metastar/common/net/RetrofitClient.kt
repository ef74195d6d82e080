/*
 * Hands out MetastarApi services built by RetrofitManager, each created on first access through
 * Kotlin's default synchronized lazy, so concurrent first calls build each service once.
 */
package com.du.metastar.common.net

/**
 * @description 网络请求客户端
 */
object RetrofitClient {

    private val mApiService: Lazy<MetastarApi> = lazy {

        RetrofitManager.getInstance().createService(MetastarApi::class.java)
    }

    @JvmStatic
    fun getApiService(): MetastarApi {
        return mApiService.value
    }

    private val mWsmService: Lazy<MetastarApi> = lazy {

        RetrofitManager.getInstance().createService(MetastarApi::class.java)
    }

    @JvmStatic
    fun getWsmService(): MetastarApi {
        return mWsmService.value
    }
}
