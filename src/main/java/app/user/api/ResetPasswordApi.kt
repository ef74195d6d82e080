/*
 * Wraps the calls used to reset a forgotten login password: a check whether a number exists, a
 * captcha image fetch and the reset request. Every call goes through
 * RetrofitClient.getWsmService() and is composed with RxSchedulers.observableIO2Main() before it
 * is returned.
 */
package app.user.api

import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.bean.ExistUserMobile
import com.du.metastar.common.beans.CaptchaBean
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import io.reactivex.Observable
import base.BaseApiService
import com.du.metastar.common.bean.EmptyBean

class ResetPasswordApi : BaseApiService() {
    fun resetLoginPassword(
        userName: String,
        pwd: String,
        verCode: String
    ): Observable<BaseResponse<EmptyBean>> {
        // The new password goes under newLoginPwd; the request carries no old password, only the
        // phone number and verCode.
        val map = HashMap<String, Any>()
        map["userMobile"] = userName
        map["newLoginPwd"] = pwd
        map["verCode"] = verCode
        return RetrofitClient.getWsmService().forgetLoginPwd(map)
            .compose(RxSchedulers.observableIO2Main())
    }

    fun checkMobileExists(userMobile: String): Observable<BaseResponse<ExistUserMobile>> {
        val map = HashMap<String, Any>()
        map["userMobile"] = userMobile
        return RetrofitClient.getWsmService().isExistUserMobile(map)
            .compose(RxSchedulers.observableIO2Main())
    }

    fun getCaptcha(): Observable<BaseResponse<CaptchaBean>> {
        return RetrofitClient.getWsmService().getCaptchaImage()
            .compose(RxSchedulers.observableIO2Main())
    }
}
