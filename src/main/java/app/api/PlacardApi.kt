/*
 * Pages through announcement history via the shared Retrofit service, composed with
 * RxSchedulers.observableIO2Main().
 */
package app.api

import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.bean.CommonPageInfo
import com.du.metastar.common.bean.PlacardViewBean
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import io.reactivex.Observable
import base.BaseApiService

class PlacardApi : BaseApiService() {
    fun getPlacardPage(currentPage:Int):  Observable<BaseResponse<CommonPageInfo<PlacardViewBean>>>? {
        val map = HashMap<String?, Any?>()
        map["pageNo"] = currentPage
        // Page size is fixed at 10, so currentPage 3 asks for the third block of 10 items, with
        // the caller's number sent unchanged.
        map["pageSize"] = 10
        return RetrofitClient.getApiService()
            .selectAnnouncementsHistory(map).compose(RxSchedulers.observableIO2Main())
    }
}
