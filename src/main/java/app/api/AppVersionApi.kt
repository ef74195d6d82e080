/*
 * Wraps the app-version and device endpoints of the shared Retrofit service. Three calls return
 * Observables composed with RxSchedulers.observableIO2Main(), and the download call runs
 * synchronously and hands back the raw response.
 */
package app.api

import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.bean.VersionCodeBean
import com.du.metastar.common.net.ErrorHandler
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import app.util.AppUtils
import io.reactivex.Observable
import com.du.metastar.common.bean.EmptyBean
import com.du.metastar.common.bean.FixVersionBean
import okhttp3.ResponseBody
import retrofit2.Response
import base.BaseApiService

class AppVersionApi : BaseApiService() {
    /**
     * 上报设备
     */
    fun reportDevice(): Observable<BaseResponse<EmptyBean>> {
        // Only the device model is reported, with no version field.
        val map = HashMap<String?, Any?>()
        map["deviceName"] = AppUtils.getDeviceModel()
        return RetrofitClient.getApiService().addAppVersion(map).compose(RxSchedulers.observableIO2Main())
    }

    /**
     * 文件下载
     *
     * @param downUrl 文件下载链接
     */
    fun downloadFile(downUrl: String): Response<ResponseBody>? {
        // Stays null when execute() throws, so callers get null after the error toast on a network
        // or I/O failure.
        var call: Response<ResponseBody>? = null
        try {
            // execute() blocks, so call this off the main thread. An HTTP error status does not
            // throw and comes back as a Response, so callers must check isSuccessful() and the
            // body.
            call = RetrofitClient.getApiService().downloadFile(downUrl).execute()
        } catch (e: Exception) {
            val msg = ErrorHandler.toErrorMessage(e)
            AppUtils.showToast(msg)
        }
        return call
    }

    /**
     * 获取最新app版本
     */
    fun getVersionCode(): Observable<BaseResponse<VersionCodeBean>> {
        val map = HashMap<String?, Any?>()
        // The query sends an empty map, so the answer depends on nothing sent from the device.
        return RetrofitClient.getApiService().queryVersion(map).compose(RxSchedulers.observableIO2Main())
    }


    /**
     * 检测是否有fix更新
     */
    fun checkFixVersion(): Observable<BaseResponse<FixVersionBean>> {
        val map = HashMap<String, Any?>()
        // The fix check sends the current version suffix together with the device model.
        map["fixAppVersion"] = AppUtils.getVersionSuffix()
        map["deviceName"] = AppUtils.getDeviceModel()
        return RetrofitClient.getApiService().queryFixVersion(map).compose(RxSchedulers.observableIO2Main())
    }
}
