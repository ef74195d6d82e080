/*
 * MvpView callbacks for not real-named, real-named details and success.
 */
package contract

import com.du.metastar.common.bean.RealNameBean
import mvp.MvpView

interface RealNameView : MvpView {
    fun unRealName()

    fun realName(realNameBean: RealNameBean)

    fun realNameSuccess()
}
