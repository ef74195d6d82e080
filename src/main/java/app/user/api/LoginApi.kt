/*
 * Builds the login request from the phone number, password, optional verification code and device
 * name. It posts them as a HashMap through the shared service and composes the result with
 * observableIO2Main().
 */
package app.user.api

import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.bean.LoginBean
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import io.reactivex.Observable
import base.BaseApiService

class LoginApi : BaseApiService() {
    fun login(
        userName: String,
        pwd: String,
        verifyCode: String?,
        deviceName: String?,
    ): Observable<BaseResponse<LoginBean>> {
        val map = HashMap<String, Any>()
        map["userMobile"] = userName
        map["loginPassword"] = pwd
        // Null optional values become empty strings, so the map always carries all four keys.
        map["verCode"] = verifyCode.orEmpty()
        map["deviceName"] = deviceName.orEmpty()
        return RetrofitClient.getWsmService().login(map)
            .compose(RxSchedulers.observableIO2Main())
    }
}
