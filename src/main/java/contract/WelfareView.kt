/*
 * MvpView callbacks for the airdrop amount, receipt, time and success, and for property data. That
 * data comes either as a whole PropertyListBean or as one PropertyBean, through two
 * loadUserProperty overloads. Further callbacks cover circulation figures, daily welfare items, ad
 * views, next times and task awards.
 */
package contract

import com.du.metastar.common.bean.WelfareDaily
import com.du.metastar.common.beans.AirdropBean
import com.du.metastar.common.beans.CirculationBean
import com.du.metastar.common.beans.PropertyListBean
import mvp.MvpView

interface WelfareView : MvpView {
    fun loadAriDropAmount(airdropBean: AirdropBean?)

    fun ariDropReceive()

    fun loadUserProperty(result: PropertyListBean?)

    fun loadUserProperty(propertyBean: PropertyListBean.PropertyBean?)

    fun loadAsset2013Success(propertyBean: PropertyListBean.PropertyBean?)

    fun loadCirculationSuccess(circulationBean: CirculationBean?)

    fun welfareDailyList(list: List<WelfareDaily>)

    fun lookAdSuccess(welfareDaily: WelfareDaily)

    fun airdropTime(airDropTime: Long?)

    fun airDropSuccess(time: String?)

    fun getNextTimeWelfareDaily(type: Int, time: Long)

    fun loadDataTaskAwardSuccess(amount: String?, welfareDailyId: Int?)
}
