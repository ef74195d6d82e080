/*
 * Pages through invite records at a given level via the shared Retrofit service, composed with
 * RxSchedulers.observableIO2Main().
 */
package app.api

import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.beans.TeamBean
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import io.reactivex.Observable
import base.BaseApiService

class TeamApi : BaseApiService() {
    fun getTeamList(level:Int,page:Int): Observable<BaseResponse<TeamBean>>? {
        val map = HashMap<String?, Any?>()
        map["level"] = level
        map["pageNo"] = page
        // Page size is fixed at 10, so level 2 and page 1 asks for the first 10 level-2 records.
        map["pageSize"] = 10
        return RetrofitClient.getApiService()
            .queryInviteRecord(map).compose(RxSchedulers.observableIO2Main())
    }
}
