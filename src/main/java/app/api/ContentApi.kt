/*
 * Sends text submissions and image uploads to the shared Retrofit service, each as an Observable
 * composed with RxSchedulers.observableIO2Main().
 */
package app.api

import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.bean.UploadImageResultBean
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import io.reactivex.Observable
import java.io.File
import com.du.metastar.common.bean.EmptyBean
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import base.BaseApiService

class ContentApi : BaseApiService() {
    fun submitInfo(infoStr: String, thumbs: String): Observable<BaseResponse<EmptyBean>>? {
        val map = HashMap<String, Any>()
        // Both values are passed through unchanged, and the thumbs string format is left to the
        // caller.
        map["info"] = infoStr
        map["thumbs"] = thumbs
        val instance = RetrofitClient.getApiService()
            .feedback(map).compose(
                RxSchedulers.observableIO2Main()
            )
        return instance

    }

    fun uploadImage(filePath: String?): Observable<BaseResponse<UploadImageResultBean>> {
        // filePath must not be null, because File's constructor throws NullPointerException on a
        // null path.
        val file = File(filePath)
        // The file is read when the request body is written, so it must still exist when the
        // Observable is subscribed.
        val requestFile = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        return RetrofitClient.getApiService().uploadJpegImage(requestFile).compose(RxSchedulers.observableIO2Main())
    }

}
