/*
 * Provides the registration calls: a check whether a phone number exists, a captcha image fetch
 * and the registration itself, which returns a LoginBean just as login does. Each call builds its
 * request map, if it has one, and composes the service Observable with
 * RxSchedulers.observableIO2Main().
 */
package app.user.api

import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.bean.ExistUserMobile
import com.du.metastar.common.bean.LoginBean
import com.du.metastar.common.beans.CaptchaBean
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import io.reactivex.Observable
import base.BaseApiService

class RegisterApi : BaseApiService() {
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

    fun register(
        userMobile: String,
        loginPassword: String,
        verCode: String?,
        inviteCode: String?,
    ): Observable<BaseResponse<LoginBean>> {
        val map = HashMap<String, Any>()
        map["userMobile"] = userMobile
        map["loginPassword"] = loginPassword
        // Missing verification or invite codes are sent as empty strings rather than left out, so
        // the server always receives both keys.
        map["verCode"] = verCode.orEmpty()
        map["inviteCode"] = inviteCode.orEmpty()
        return RetrofitClient.getWsmService().register(map)
            .compose(RxSchedulers.observableIO2Main())
    }
}
