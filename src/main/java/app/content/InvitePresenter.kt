/*
 * Requests the inviter's invite code through InviteApi and passes it to InviteView once it
 * arrives.
 */
package app.content

import app.api.InviteApi
import com.du.metastar.common.bean.InviterInviteCodeBean
import contract.InviteView
import net.bravelin.LoadingObserver
import mvp.BasePresenter

/**
 * Description : 邀请的Presenter
 */
class InvitePresenter : BasePresenter<InviteApi, InviteView>() {
    fun loadInviteCode() {
        model?.getInviterInviteCode()?.subscribe(object : LoadingObserver<InviterInviteCodeBean>(getActivity()) {
            override fun onSuccess(t: InviterInviteCodeBean?) {
                view?.run {
                    // A null bean is dropped here, so the view is only called with a real
                    // InviterInviteCodeBean.
                    t?.let { loadDataInviterInviteCode(it) }
                }
            }
        })
    }

    override fun createModel(): InviteApi = InviteApi()
}
