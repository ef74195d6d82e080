/*
 * Serves EditPwdView for resetting the login password: it shows a captcha, checks whether an
 * account exists, then resets the password with the e-mail code through ResetPasswordApi. Each
 * result comes back in a LoadingObserver on the current activity, and a null model or view skips
 * it.
 */
package presenter

import app.user.api.ResetPasswordApi
import com.du.metastar.common.bean.EmptyBean
import com.du.metastar.common.bean.ExistUserMobile
import com.du.metastar.common.beans.CaptchaBean
import contract.EditPwdView
import mvp.BasePresenter
import net.bravelin.LoadingObserver

class EditPwdPresenter : BasePresenter<ResetPasswordApi, EditPwdView>() {

    override fun createModel(): ResetPasswordApi = ResetPasswordApi()

    fun getCaptcha() {
        model?.getCaptcha()?.subscribe(object : LoadingObserver<CaptchaBean>(getActivity()) {
            override fun onSuccess(data: CaptchaBean?) {
                data?.let { view?.showCaptchaImg(it) }
            }
        })
    }

    fun checkAccount(account: String) {
        model?.checkMobileExists(account)?.subscribe(object : LoadingObserver<ExistUserMobile>(getActivity(), true) {
            override fun onSuccess(data: ExistUserMobile?) {
                // Exactly "1" means the account exists; null or anything else goes to
                // noAccountExists.
                if (data?.isExistUserMobile == "1") view?.existingAccount() else view?.noAccountExists()
            }
        })
    }

    fun resetPassword(account: String, pwd: String, code: String) {
        model?.resetLoginPassword(account, pwd, code)?.subscribe(object : LoadingObserver<EmptyBean>(getActivity(), true) {
            override fun onSuccess(data: EmptyBean?) {
                // Passes back the account it was called with, not anything from the empty
                // response.
                view?.editPwdSuccess(account)
            }
        })
    }
}
