package com.du.metastar.host

import android.app.Activity
import app.user.api.LoginApi
import app.user.api.RegisterApi
import app.verify.VerifyCodeManager
import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.bean.LoginBean
import com.du.metastar.common.net.RetrofitManager
import com.du.metastar.common.utils.PreferenceUtils
import io.reactivex.Observable
import login.LoginHelper
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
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

    fun unique() = System.nanoTime().toString().takeLast(8)

    /** Registers [account] through the app's own API classes (captcha, mailed code, [inviteCode]); the server's answer. */
    fun register(account: String, pwd: String, inviteCode: String = "MS1001"): LoginBean {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val captcha = await(RegisterApi().getCaptcha()).data
        assertEquals("100", await(VerifyCodeManager.sendVerifyCode(account, server.captchaAnswer(captcha.key), captcha.key, activity)).code)
        val answer = await(RegisterApi().register(account, pwd, server.lastCode(account), inviteCode))
        assertEquals("100", answer.code)
        serverMap("codeSentAt").remove(account.lowercase()) // a minute passes before the next code is asked
        return answer.data
    }

    /** Logs in as the app's login screen does, keeping the session. */
    fun logIn(account: String, pwd: String) = LoginHelper.saveLoginInfo(await(LoginApi().login(account, pwd, "", "test")).data)

    /** An account made through the app's own API classes, logged in if asked: for jobs that change an account. */
    fun newAccount(account: String = "u${unique()}@example.com", pwd: String = "Start2024", logIn: Boolean = false): String {
        register(account, pwd)
        if (logIn) logIn(account, pwd)
        return account
    }

    /** One of the stand-in's in-memory tables, for the time its real clock would take to pass. */
    @Suppress("UNCHECKED_CAST")
    fun serverMap(name: String): MutableMap<String, Any> {
        val store = BackendServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(server)
        return store.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(store) as MutableMap<String, Any>
    }
}
