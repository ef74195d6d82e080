/*
 * Fetches the share URL through the shared Retrofit service, composed with
 * RxSchedulers.observableIO2Main().
 */
package app.api

import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.bean.ShareUrlBean
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import io.reactivex.Observable
import base.BaseApiService

class ShareApi : BaseApiService() {
    fun getShareUrl(): Observable<BaseResponse<ShareUrlBean>> {
        // An empty map is sent, the same request as PageConfigApi.getShareUrl.
        val map = HashMap<String?, Any?>()
        return RetrofitClient.getApiService().registerShareUrl(map).compose(RxSchedulers.observableIO2Main())
    }
}
