/*
 * Queries real-name status and submits name and ID card for verification via the shared Retrofit
 * service, each composed with RxSchedulers.observableIO2Main().
 */
package app.api

import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.bean.RealNameBean
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import io.reactivex.Observable
import com.du.metastar.common.bean.EmptyBean
import base.BaseApiService

class RealNameApi : BaseApiService() {

    fun getRealNameInfo(): Observable<BaseResponse<RealNameBean>>? {
        // An empty map is sent, so the status comes from the server side alone.
        val map = HashMap<String, Any?>()
        return RetrofitClient.getApiService()
            .isCanRealName(map).compose(
                RxSchedulers.observableIO2Main()
            )
    }

    // 实名认证
    fun verifyRealName(mIdCard: String, realName: String): Observable<BaseResponse<EmptyBean>>? {
        val map = HashMap<String, Any?>()
        // The name and ID card go under separate keys; the parameter order is the ID card first,
        // then the name.
        map["name"] = realName
        map["idCard"] = mIdCard
        return RetrofitClient.getApiService()
            .checkRealNameCard(map).compose(
                RxSchedulers.observableIO2Main()
            )
    }

}
