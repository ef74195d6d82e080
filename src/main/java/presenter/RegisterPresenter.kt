/*
 * Drives RegisterView: it shows a captcha image, lets a code go out only to an e-mail without an
 * account, and registers through RegisterApi, after which the view opens the log-in screen. Calls
 * answer in LoadingObservers on the current activity, and a null model or view skips them.
 */
package presenter

import app.user.api.RegisterApi
import app.util.AppUtils
import com.du.metastar.common.bean.ExistUserMobile
import com.du.metastar.common.bean.LoginBean
import com.du.metastar.common.beans.CaptchaBean
import com.du.star.R
import contract.RegisterView
import mvp.BasePresenter
import net.bravelin.LoadingObserver

class RegisterPresenter : BasePresenter<RegisterApi, RegisterView>() {

    override fun createModel(): RegisterApi = RegisterApi()

    /**
     * Same agreement text and links as the log-in screen.
     */
    fun getProtocolSpan(): CharSequence = protocolSpan()

    fun loadCaptcha() {
        model?.getCaptcha()?.subscribe(object : LoadingObserver<CaptchaBean>(getActivity()) {
            override fun onSuccess(data: CaptchaBean?) {
                data?.let { view?.showCaptchaImg(it) }
            }
        })
    }

    /** A code is sent only to an e-mail that has no account yet. */
    fun sendEmailCode(email: String) {
        model?.checkMobileExists(email)?.subscribe(object : LoadingObserver<ExistUserMobile>(getActivity(), true) {
            override fun onSuccess(data: ExistUserMobile?) {
                if (data?.isExistUserMobile == "1") {
                    AppUtils.showToastRes(R.string.string_email_registered)
                } else {
                    // Null data or any value other than "1" counts as free; only this branch
                    // reaches the view.
                    view?.loadDataNoExist()
                }
            }
        })
    }

    fun register(email: String, pwd: String, emailCode: String, inviteCode: String) {
        model?.register(email, pwd, emailCode, inviteCode)?.subscribe(object : LoadingObserver<LoginBean>(getActivity(), true) {
            override fun onSuccess(data: LoginBean?) {
                // The returned LoginBean is not used.
                view?.openLoginActivity()
            }
        })
    }
}
