/*
 * MvpView callbacks for a nullable team count and invite record list.
 */
package contract

import com.du.metastar.common.beans.TeamBean
import mvp.MvpView

interface TeamView : MvpView {
    fun loadATeamNum(count: Int?)

    fun loadATeamListSuccess(bean: TeamBean.InviteRecordList?)
}
