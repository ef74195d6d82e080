/*
 * Requests share-link data through ShareApi and passes it to RecruitView. Server failures and
 * transport errors are both reported to the view through the same requestError call.
 */
package app.content

import app.api.ShareApi
import com.du.metastar.common.bean.ShareUrlBean
import contract.RecruitView
import net.bravelin.LoadingObserver
import mvp.BasePresenter

class ShareUrlPresenter : BasePresenter<ShareApi, RecruitView>() {
    fun loadShareUrl() {
        model?.getShareUrl()?.subscribe(object : LoadingObserver<ShareUrlBean>(getActivity()) {
            override fun onFailure(code: String?, errorMsg: String?) {
                // super runs first so the LoadingObserver's own failure handling happens before
                // the view is told.
                super.onFailure(code, errorMsg)
                view?.requestError()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view?.requestError()
            }

            override fun onSuccess(bean: ShareUrlBean?) {
                view?.loadDataShareInfo(bean)
            }

        })
    }

    override fun createModel(): ShareApi = ShareApi()
}
