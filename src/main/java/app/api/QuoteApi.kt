/*
 * Picks one of two quote-list endpoints by type and composes the chosen Observable with
 * RxSchedulers.observableIO2Main().
 */
package app.api

import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.beans.QuoteListBean
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import io.reactivex.Observable
import base.BaseApiService

class QuoteApi : BaseApiService() {
    fun getQuoteList(type:Int?): Observable<BaseResponse<QuoteListBean>> {
        val map = HashMap<String?, Any?>()
        map["name"] = ""
        // Only type 1 selects queryCoinList. Any other value, including null, selects
        // queryCollectBlockList; for example, 2 gives the collect-block list.
        val observable =
            (if (type != null && type == 1) RetrofitClient.getApiService()
                .queryCoinList(map) else RetrofitClient.getApiService().queryCollectBlockList(
                map
            )).compose(RxSchedulers.observableIO2Main())
        return observable
    }
}
