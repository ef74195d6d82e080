/*
 * MvpView callbacks: a nullable page of PlacardViewBean items and adapter setup.
 */
package contract

import com.du.metastar.common.bean.CommonPageInfo
import com.du.metastar.common.bean.PlacardViewBean
import mvp.MvpView

interface PlacardView : MvpView {
    fun loadDataList(result: CommonPageInfo<PlacardViewBean>?)

    fun initAdapter()
}
