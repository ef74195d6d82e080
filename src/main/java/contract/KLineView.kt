/*
 * MvpView callbacks for K-line entries, an Int collect state and errors.
 */
package contract

import com.appheader.zhxf.klinechart.KLineEntity
import mvp.MvpView

interface KLineView : MvpView {
    fun kLineSuccess(data: List<KLineEntity>?)

    fun collectSuccess(collect: Int)

    fun onError()
}
