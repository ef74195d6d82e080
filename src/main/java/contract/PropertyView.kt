package contract

import com.du.metastar.common.beans.PropertyListBean
import mvp.MvpView

interface PropertyView : MvpView {
    fun loadUserProperty(result: PropertyListBean?)

    /**
     * No presenter calls it: MineFragment calls its own override. The empty body lets
     * MyAssetsActivity, which shares this view, leave it out.
     */
    fun setUserInfo() {}
}
