/*
 * Requests k-line data and sends collect actions through KLineApi, reporting results to KLineView.
 * Chart data is built by QuoteMapper from the returned list and the same time value used in the
 * request. A server failure, a transport error and a missing list all end in view.onError.
 */
package app.content

import app.api.KLineApi
import mvp.BasePresenter
import com.du.metastar.common.beans.KLineBean
import contract.KLineView
import market.QuoteMapper
import com.du.metastar.common.bean.EmptyBean
import net.bravelin.LoadingObserver

/**
 * K线数据Presenter
 */
class KLinePresenter : BasePresenter<KLineApi, KLineView>() {
    override fun createApi(): KLineApi = KLineApi()
    
    fun loadKLine(id: Int, time: String) {
        api?.getKLine(id, time)?.subscribe(object : LoadingObserver<KLineBean?>(activity) {
            // Calling super first keeps LoadingObserver's default failure handling before the view
            // is told.
            override fun onFailure(code: String?, errorMsg: String?) {
                super.onFailure(code, errorMsg)
                view?.onError()
            }

            // Both null data and a null list count as errors. An empty list is not an error; it
            // goes to the mapper as it is.
            override fun onSuccess(data: KLineBean?) {
                val list = data?.list
                if (list == null) {
                    view?.onError()
                    return
                }
                view?.kLineSuccess(QuoteMapper.toChartPoints(list, time))
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view?.onError()
            }
        })
    }

    /**
     * collectType is sent back to the view so it knows which action succeeded. Failures are not
     * forwarded to the view.
     */
    fun collect(id: Int, collectType: Int) {
        api?.collect(id, collectType)?.subscribe(object : LoadingObserver<EmptyBean?>(activity) {
            override fun onSuccess(data: EmptyBean?) {
                view?.collectSuccess(collectType)
            }
        })
    }
}
