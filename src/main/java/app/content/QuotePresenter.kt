/*
 * Requests the quote list for one quote type and sends successful results to QuoteView through the
 * inner QuoteObserver.
 */
package app.content

import android.app.Activity
import app.api.QuoteApi
import com.du.metastar.common.beans.QuoteListBean
import contract.QuoteView
import net.bravelin.LoadingObserver
import mvp.BasePresenter

/**
 * 通证行情
 * */
class QuotePresenter : BasePresenter<QuoteApi, QuoteView>() {
    fun loadQuoteList(quoteType: Int) {
        model?.getQuoteList(quoteType)?.subscribe(QuoteObserver(getActivity()))
    }

    /**
     * The class is inner so onSuccess can reach the presenter's view. It passes true as the second
     * LoadingObserver argument, which the anonymous observers in the sibling presenters do not.
     */
    inner class QuoteObserver(activity: Activity?) :
        LoadingObserver<QuoteListBean>(activity, true) {
        public override fun onError(e: Throwable) {
            super.onError(e)
        }

        public override fun onFailure(code: String?, errorMsg: String?) {
            super.onFailure(code, errorMsg)
        }

        public override fun onSuccess(t: QuoteListBean?) {
            // A null QuoteListBean is forwarded as it is.
            view?.loadQuoteSuccess(t)
        }
    }

    override fun createModel(): QuoteApi = QuoteApi()
}
