/*
 * MvpView callbacks for pay password set or edit, invite code, logout, new nickname and head
 * image, and version.
 */
package contract

import com.du.metastar.common.bean.InviterInviteCodeBean
import mvp.MvpView

interface PersonalInfoView : MvpView {
    fun editPayPwd()

    fun setPayPwd()

    fun loadDataInviterInviteCode(inviterInviteCodeBean: InviterInviteCodeBean)

    fun logoutApp()

    fun loadDataModifyNickName(nickName: String)

    fun loadDataModifyHead(imageUrl: String)

    fun setVersion()
}
