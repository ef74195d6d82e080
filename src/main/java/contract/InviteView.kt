/*
 * MvpView callback that receives an InviterInviteCodeBean to show.
 */
package contract

import com.du.metastar.common.bean.InviterInviteCodeBean
import mvp.MvpView

interface InviteView : MvpView {
    fun loadDataInviterInviteCode(inviterInviteCodeBean: InviterInviteCodeBean)
}
