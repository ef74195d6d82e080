/*
 * Sends page-configuration and share-link requests through PageConfigApi. Share results go to
 * RecruitView.loadDataShareInfo, and both server failures and transport errors are reported
 * through requestError.
 */
package app.content

import android.app.Activity
import app.api.PageConfigApi
import mvp.BasePresenter
import com.du.metastar.common.bean.PageConfigBean
import com.du.metastar.common.bean.ShareUrlBean
import contract.RecruitView
import net.bravelin.LoadingObserver

/**
 * 页面配置Presenter
 */
class PageConfigPresenter : BasePresenter<PageConfigApi, RecruitView>() {
    override fun createApi(): PageConfigApi = PageConfigApi()
    
    /**
     * positionType is passed through unchanged to select which configuration to fetch.
     */
    fun loadPageConfig(positionType: String) {
        api?.getPageConfig(positionType)?.subscribe(PageConfigCallback(activity))
    }

    class PageConfigCallback(activity: Activity?) : LoadingObserver<PageConfigBean>(activity) {
        override fun onSuccess(result: PageConfigBean?) {
        }

        override fun onError(e: Throwable) {
            super.onError(e)
        }

    }

    fun loadShareInfo() {
        // The same requestError call covers both failure kinds, so the view cannot tell a server
        // failure from a transport error.
        api?.getShareUrl()?.subscribe(object : LoadingObserver<ShareUrlBean>(activity) {
            override fun onFailure(code: String?, errorMsg: String?) {
                super.onFailure(code, errorMsg)
                view?.requestError()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view?.requestError()
            }

            // data may be null and is forwarded as it is, so loadDataShareInfo must handle null.
            override fun onSuccess(data: ShareUrlBean?) {
                view?.loadDataShareInfo(data)
            }
        })
    }
}
