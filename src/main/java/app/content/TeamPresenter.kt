/*
 * Loads one page of the team list for a given level through TeamApi and passes the result to
 * TeamView.
 */
package app.content

import android.app.Activity
import app.api.TeamApi
import mvp.BasePresenter
import com.du.metastar.common.beans.TeamBean
import net.bravelin.LoadingObserver
import contract.TeamView

class TeamPresenter : BasePresenter<TeamApi, TeamView>() {
    /**
     * 获取团队列表
     */
    fun loadTeam(level: Int, page: Int) {
        getModel()?.getTeamList(level, page)?.subscribe(TeamListSubscriber(page, getActivity()))
    }

    /**
     * Keeps the page number so the member count is pushed only on page 1, while the list is pushed
     * for every page, as null when no data arrived.
     */
    private inner class TeamListSubscriber(private val page: Int, activity: Activity?) :
        LoadingObserver<TeamBean>(activity) {
        override fun onSuccess(data: TeamBean?) { //设置团队人数数据
            if (page == 1) getView()?.loadATeamNum(if (data != null) data.userCount else null)
            //设置团队列表数据
            getView()?.loadATeamListSuccess(if (data != null) data.inviteRecordList else null)
        }
    }

    override fun createPresenter(): TeamApi {
        return TeamApi()
    }
}
