package com.du.metastar.common.net

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Threading for the API calls: the request runs on the io scheduler, its result arrives on the main thread. */
object RxSchedulers {

    @JvmStatic
    fun <T> observableIO2Main(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
