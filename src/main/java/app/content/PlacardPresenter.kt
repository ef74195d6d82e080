/*
 * Loads one page of placards for a page number through PlacardApi and forwards the paged result to
 * PlacardView. Failures and errors get only the LoadingObserver handling, because both overrides
 * just call super.
 */
package app.content

import app.api.PlacardApi
import com.du.metastar.common.bean.CommonPageInfo
import com.du.metastar.common.bean.PlacardViewBean
import contract.PlacardView
import net.bravelin.LoadingObserver
import mvp.BasePresenter

/**
 * Description  公告列表页面 Presenter
 */
class PlacardPresenter : BasePresenter<PlacardApi, PlacardView>() {

    /**
     * currentPage goes to getPlacardPage unchanged, so the caller keeps track of which page comes
     * next.
     */
    fun loadPlacardList(currentPage: Int) {
        model?.getPlacardPage(currentPage)
            ?.subscribe(object : LoadingObserver<CommonPageInfo<PlacardViewBean>>(getActivity()) {

                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onFailure(code: String?, errorMsg: String?) {
                    super.onFailure(code, errorMsg)
                }

                override fun onSuccess(t: CommonPageInfo<PlacardViewBean>?) {
                    view?.run {
                        // The CommonPageInfo is forwarded even when null, so loadDataList must
                        // accept null.
                        loadDataList(t)
                    }
                }
            })
    }

    override fun createModel(): PlacardApi = PlacardApi()
}
