/*
 * Requests the account list filtered by asset types through the shared Retrofit service and
 * composes the result with RxSchedulers.observableIO2Main().
 */
package app.api

import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.beans.PropertyListBean
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import io.reactivex.Observable
import base.BaseApiService

class AssetListApi : BaseApiService() {
    fun getPropertyList(assetTypeList:Array<Int>):  Observable<BaseResponse<PropertyListBean>>? {
        val map = HashMap<String?, Any?>()
        // The array goes into the map as-is; this key and endpoint are the same ones PropertyApi
        // and WelfareApi use.
        map["assetTypeList"] = assetTypeList
        return RetrofitClient.getApiService()
            .queryAccountListByUserId(map).compose(RxSchedulers.observableIO2Main())

    }
}
