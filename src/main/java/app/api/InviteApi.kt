/*
 * Fetches the inviter's invite code through the shared Retrofit service, composed with
 * RxSchedulers.observableIO2Main().
 */
package app.api

import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.bean.InviterInviteCodeBean
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import io.reactivex.Observable
import base.BaseApiService

class InviteApi : BaseApiService() {



    fun getInviterInviteCode(): Observable<BaseResponse<InviterInviteCodeBean>> {
        // An empty map is sent; UserApi.getInviteCode calls the same endpoint.
        val map = HashMap<String?, Any?>()
        return RetrofitClient.getApiService().getInviterInviteCode(map).compose(RxSchedulers.observableIO2Main())
    }
}
