/*
 * Requests a verification code for an email address or phone number and starts a resend countdown
 * once the request succeeds. requestVerifyCode calls sendVerifyCode and subscribes a
 * VerifyCodeCallback. On success, the callback shows a toast and calls startCountDown.
 * startCountDown stores the running timer in the shared countDownTimer field, and cancelCountDown
 * cancels that timer and clears the field.
 */
package app.verify

import android.app.Activity
import android.widget.TextView
import app.util.AppUtils
import com.du.metastar.common.R
import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import io.reactivex.Observable
import com.du.metastar.common.bean.EmptyBean
import net.bravelin.LoadingObserver

object VerifyCodeManager {
    const val REQUEST_CODE = 1025
    @JvmField
    var countDownTimer: CaptchaCountDownTimer? = null

    fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * 根据邮箱/手机号码获取验证码
     */
    fun sendVerifyCode(userName: String,code: String,key: String,activity: Activity): Observable<BaseResponse<EmptyBean>> {
        val params: MutableMap<String, Any> = HashMap()
        params["userMobile"] = userName
        params["code"] = code
        params["key"] = key
        // An email address goes to the wsm service's email endpoint, and anything else goes to the
        // phone endpoint. Both receive the same params map, including the account under
        // "userMobile".
        return if (AppUtils.isEmailAddress(userName)) {
            RetrofitClient.getWsmService().smsEmailValidate(params).compose(RxSchedulers.observableIO2Main())
        } else {
            RetrofitClient.getApiService().smsPhoneValidate(params).compose(RxSchedulers.observableIO2Main())
        }
    }

    fun requestVerifyCode(activity: Activity, account: String, code: String, key: String, tv_get_verify_code: TextView) {
        // Subscribing is what sends the request. The activity is passed on to LoadingObserver.
        sendVerifyCode(account, code, key,activity).subscribe(VerifyCodeCallback(activity, tv_get_verify_code))
    }

    //请求验证码
    class VerifyCodeCallback(activity: Activity, private val textView: TextView) : LoadingObserver<EmptyBean>(activity) {
        /**
         * Only a successful response starts the countdown. Failures are left to LoadingObserver's
         * own handling.
         */
        override fun onSuccess(beam: EmptyBean?) {
            AppUtils.showToastRes(R.string.send_success)
            startCountDown(textView)
        }
    }

    fun startCountDown(textView: TextView) {
        // Each call creates a new timer and replaces the reference held in countDownTimer.
        countDownTimer = CaptchaCountDownTimer(textView, "s", 60000, 100)
        countDownTimer?.start()
    }
}
