/*
 * MvpView callback receiving a QuoteListBean, which may be null.
 */
package contract

import com.du.metastar.common.beans.QuoteListBean
import mvp.MvpView

interface QuoteView : MvpView {
    fun loadQuoteSuccess(quoteListBean: QuoteListBean?)
}
