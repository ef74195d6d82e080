package com.du.metastar.host

import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.net.RetrofitManager
import com.du.metastar.common.utils.PreferenceUtils
import io.reactivex.Observable
import org.robolectric.shadows.ShadowLooper
import server.BackendServer

/**
 * The backend stand-in for tests: started once on a free loopback port; the app is switched to its test
 * environment (environment_switch "2"), whose server URL is RetrofitManager.serverUrl.
 */
object TestBackend {

    val server: BackendServer by lazy {
        BackendServer().also { RetrofitManager.serverUrl = it.start(0) }
    }

    /** Points the app at the stand-in; call at the start of each test (the preferences are new per test). */
    fun use(): BackendServer {
        PreferenceUtils.putStringNow(PreferenceUtils.environmentSwitch, "2")
        return server
    }

    /** Waits for an app request, whose answer arrives on the main thread, and returns the answer. */
    fun <T> await(request: Observable<BaseResponse<T>>?): BaseResponse<T> {
        var answer: BaseResponse<T>? = null
        var failure: Throwable? = null
        request!!.subscribe({ answer = it }, { failure = it })
        val deadline = System.currentTimeMillis() + 10_000
        while (answer == null && failure == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        failure?.let { throw AssertionError("request failed", it) }
        return answer ?: throw AssertionError("no answer within 10 s")
    }
}
