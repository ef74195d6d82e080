/*
 * MvpView callbacks for a failed request and nullable share info.
 */
package contract

import com.du.metastar.common.bean.ShareUrlBean
import mvp.MvpView

interface RecruitView : MvpView {
    fun requestError()

    fun loadDataShareInfo(result: ShareUrlBean?)
}
