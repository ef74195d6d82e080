/*
 * Sends one statistics request per call, carrying the platform name and the device UUID, through
 * the app's Retrofit service on IO-to-main schedulers. Every observer callback is empty, so
 * success, failure and errors are all ignored and nothing reaches the caller.
 */
package com.teldenia.ad.adhelper

import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import io.reactivex.disposables.Disposable
import net.bravelin.BaseResponseObserver
import com.du.metastar.common.bean.EmptyBean
import app.util.AppUtils

class AdClickReporter {

    fun reportAdClick(adPlatform: String) {
        val map = HashMap<String, Any>()
        map["adPlatform"] = adPlatform
        map["uin"] = AppUtils.getDeviceUuid()
        RetrofitClient.getApiService().addAdStatistics(map)
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(object : BaseResponseObserver<EmptyBean>() {
                override fun onSuccess(result: EmptyBean?) {}
                override fun onFailure(code: String?, errorMsg: String?) {}
                override fun onComplete() {}
                override fun onError(e: Throwable) {}
                override fun onSubscribe(disposable: Disposable) {}
            })
    }
}
