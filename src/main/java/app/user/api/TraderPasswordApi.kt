/*
 * Wraps the calls for resetting the trader password: a check whether a number exists, a captcha
 * fetch and the reset request sent to setTraderPwd. Each Observable comes from the shared service,
 * composed with RxSchedulers.observableIO2Main().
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

class TraderPasswordApi : BaseApiService() {
    fun checkMobileExists(userMobile: String): Observable<BaseResponse<ExistUserMobile>> {
        val map = HashMap<String, Any>()
        map["userMobile"] = userMobile
        return RetrofitClient.getWsmService().isExistUserMobile(map)
            .compose(RxSchedulers.observableIO2Main())
    }

    /**
     * Unlike the other API classes, captcha is a property with a custom getter, so each read
     * builds a new composed Observable instead of reusing one.
     */
    val captcha: Observable<BaseResponse<CaptchaBean>>
        get() = RetrofitClient.getWsmService().getCaptchaImage()
            .compose(RxSchedulers.observableIO2Main())

    fun resetTraderPassword(
        userName: String,
        pwd: String,
        verCode: String
    ): Observable<BaseResponse<EmptyBean>> {
        // The new password is keyed newTraderPwd and sent with the phone number and verCode.
        val map = HashMap<String, Any>()
        map["userMobile"] = userName
        map["newTraderPwd"] = pwd
        map["verCode"] = verCode
        return RetrofitClient.getWsmService().setTraderPwd(map)
            .compose(RxSchedulers.observableIO2Main())
    }
}
