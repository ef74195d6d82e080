/*
 * Backs the bind-e-mail screen. loadCaptcha shows a captcha image, and bindEmail sends the new
 * address, the bound account's password and the code through ChangeMobileApi. Results arrive in
 * LoadingObservers on the current activity; only success is acted on, and a null model or view
 * drops the step.
 */
package presenter

import app.user.api.ChangeMobileApi
import com.du.metastar.common.bean.EmptyBean
import com.du.metastar.common.beans.CaptchaBean
import contract.EditEmailView
import mvp.BasePresenter
import net.bravelin.LoadingObserver

class EditEmailPresenter : BasePresenter<ChangeMobileApi, EditEmailView>() {

    override fun createModel(): ChangeMobileApi = ChangeMobileApi()

    fun loadCaptcha() {
        model?.getCaptcha()?.subscribe(object : LoadingObserver<CaptchaBean>(getActivity()) {
            override fun onSuccess(data: CaptchaBean?) {
                data?.let { view?.showCaptchaImg(it) }
            }
        })
    }

    /** [account] is the new e-mail, [email] the account it is bound to, [password] that account's password. */
    fun bindEmail(account: String, email: String, password: String, code: String) {
        model?.changeMobile(newUserName = account, userName = email, pwd = password, verCode = code)
            ?.subscribe(object : LoadingObserver<EmptyBean>(getActivity(), true) {
                override fun onSuccess(data: EmptyBean?) {
                    // Success only tells the view; the response body is ignored.
                    view?.goLogin()
                }
            })
    }
}
