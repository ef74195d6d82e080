/*
 * Wraps user-profile calls on the shared Retrofit service, each returning an Observable composed
 * with RxSchedulers.observableIO2Main(). The avatar is handled in two separate calls:
 * uploadHeadImage sends the image file, and updateHeadUrl only sends a URL string, so these calls
 * do not chain themselves.
 */
package app.api

import com.du.metastar.common.bean.BaseResponse
import com.du.metastar.common.bean.HasPayPwdBean
import com.du.metastar.common.bean.InviterInviteCodeBean
import com.du.metastar.common.bean.UploadImageResultBean
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import io.reactivex.Observable
import java.io.File
import com.du.metastar.common.bean.EmptyBean
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import base.BaseApiService

class UserApi : BaseApiService() {
    /**
     * 查看是否设置过支付密码
     */

    fun getHasPayPwd(): Observable<BaseResponse<HasPayPwdBean>> {
        // An empty map is sent, so the server decides from the current session alone.
        val map = HashMap<String?, Any?>()
        return RetrofitClient.getApiService().hasTraderPwd(map).compose(RxSchedulers.observableIO2Main())
    }


    fun getInviteCode(): Observable<BaseResponse<InviterInviteCodeBean>> {
        // This is the same endpoint as InviteApi.getInviterInviteCode.
        val map = HashMap<String, Any?>()
        return RetrofitClient.getApiService().getInviterInviteCode(map).compose(RxSchedulers.observableIO2Main())
    }

    /**
     * 修改头像链接
     */
    fun updateHeadUrl(imageUrl: String): Observable<BaseResponse<EmptyBean>> {
        val map = HashMap<String, Any>()
        // Only the URL string is sent, and nothing here checks that it points at an uploaded
        // image.
        map["headUrl"] = imageUrl
        return RetrofitClient.getApiService().refreshHead(map).compose(RxSchedulers.observableIO2Main())
    }

    /**
     * 修改昵称
     */
    fun updateNickName(nickName: String): Observable<BaseResponse<EmptyBean>> {
        val map = HashMap<String?, Any?>()
        // The nickname is sent unchanged, with no trimming or length check.
        map["nickName"] = nickName
        return RetrofitClient.getApiService().refreshNickName(map).compose(RxSchedulers.observableIO2Main())
    }

    /**
     * 头像上传
     */
    fun uploadHeadImage(filePath: String?): Observable<BaseResponse<UploadImageResultBean>> {
        // filePath must not be null, because File's constructor throws NullPointerException on a
        // null path.
        val file = File(filePath)
        // The file is read when the request body is written, so it must exist at subscribe time.
        val requestFile = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        return RetrofitClient.getApiService().uploadHeadImage(requestFile).compose(RxSchedulers.observableIO2Main())
    }



}
