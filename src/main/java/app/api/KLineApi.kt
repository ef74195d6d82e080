package app.api

import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.bean.EmptyBean
import com.du.metastar.common.beans.KLineBean
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import io.reactivex.Observable
import base.BaseApiService

class KLineApi : BaseApiService() {
    /** K-line bars of coin [id] for the period [time] (min1, min5, ..., day, week, month). */
    fun getKLine(id: Int, time: String): Observable<BaseResponse<KLineBean?>> {
        val map = HashMap<String?, Any?>()
        map["pid"] = id
        map["type"] = time
        return RetrofitClient.getApiService().queryLineList(map).compose(RxSchedulers.observableIO2Main())
    }

    /** [collectType] 0 adds coin [id] to the user's collection, 1 removes it. */
    fun collect(id: Int, collectType: Int): Observable<BaseResponse<EmptyBean?>> {
        val map = HashMap<String?, Any?>()
        map["pid"] = id
        map["collectType"] = collectType
        return RetrofitClient.getApiService().collectBlock(map).compose(RxSchedulers.observableIO2Main())
    }
}
