/*
 * Fetches the user's property list for the given asset types through the AssetListApi model and
 * passes the result, which may be null, to PropertyView.
 */
package app.content

import app.api.AssetListApi
import com.du.metastar.common.beans.PropertyListBean
import contract.PropertyView
import net.bravelin.LoadingObserver
import mvp.BasePresenter

/**
 * Description : 资产的Presenter
 */
class AssetPresenter : BasePresenter<AssetListApi, PropertyView>() {
    /**
     * If model is null the request never starts, and if view is null when the reply arrives, the
     * result is dropped.
     */
    fun loadUserProperty(assetTypeList: Array<Int>) {
        model?.getPropertyList(assetTypeList)?.subscribe(object : LoadingObserver<PropertyListBean>(getActivity()) {
            override fun onSuccess(t: PropertyListBean?) {
                view?.run {
                    loadUserProperty(t)
                }
            }
        })
    }

    override fun createModel(): AssetListApi = AssetListApi()
}
