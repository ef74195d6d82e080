/*
 * Requests the property list for the given asset types from the PropertyApi model and, once a
 * LoadingObserver built from the activity reports success, passes the result to the view.
 */
package app.content

import app.api.PropertyApi
import com.du.metastar.common.beans.PropertyListBean
import mvp.BasePresenter
import net.bravelin.LoadingObserver
import contract.PropertyView

class PropertyPresenter : BasePresenter<PropertyApi, PropertyView>() {

    override fun createModel(): PropertyApi {
        return PropertyApi()
    }

    fun loadProperties(assetTypeList: Array<Int>) {
        // When getApi() returns null no request is made; a null bean reaches the view unchanged,
        // and the result is dropped when getView() returns null.
        getApi()?.getPropertyList(assetTypeList)
            ?.subscribe(object : LoadingObserver<PropertyListBean>(this.getActivity()) {
                override fun onSuccess(bean: PropertyListBean?) {
                    getView()?.loadUserProperty(bean)
                }
            })
    }
}
