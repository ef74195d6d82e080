/*
 * Wraps the network calls for changing a user's phone number: the change itself, a check whether a
 * number exists and a captcha image fetch. Each method puts its arguments into a HashMap keyed by
 * the server's field names, if it has any, and returns the service Observable composed with
 * RxSchedulers.observableIO2Main().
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

class ChangeMobileApi : BaseApiService() {
    fun changeMobile(
        newUserName: String,
        userName: String,
        pwd: String,
        verCode: String
    ): Observable<BaseResponse<EmptyBean>> {
        // The parameter names differ from the keys: newUserName is sent as newUserMobile and
        // userName as userMobile, along with the password and verCode.
        val map = HashMap<String, Any>()
        map["newUserMobile"] = newUserName
        map["userMobile"] = userName
        map["loginPassword"] = pwd
        map["verCode"] = verCode
        return RetrofitClient.getWsmService().changeMobile(map)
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
