/*
 * Fetches the share link and per-position page configuration from the shared Retrofit service,
 * each composed with RxSchedulers.observableIO2Main().
 */
package app.api

import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.bean.PageConfigBean
import com.du.metastar.common.bean.ShareUrlBean
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import io.reactivex.Observable
import base.BaseApiService

class PageConfigApi  : BaseApiService() {
    /**
     * 获取分享链接
     */
    fun getShareUrl(): Observable<BaseResponse<ShareUrlBean>> {
        val map = HashMap<String?, Any?>()
        // This is the same registerShareUrl call with an empty map as in ShareApi.getShareUrl.
        return RetrofitClient.getApiService().registerShareUrl(map).compose(RxSchedulers.observableIO2Main())
    }

    fun getPageConfig(positionType:String):Observable<BaseResponse<PageConfigBean>>?{
        val map = HashMap<String?, Any?>()
        // The caller's position type is the only filter sent.
        map["positionType"] = positionType
        return RetrofitClient.getApiService()
            .queryPageConfiguration(map).compose(
                RxSchedulers.observableIO2Main()
            )
    }
}
