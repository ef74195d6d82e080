/*
 * Runs the e-mail-code flow behind AssetPwdView: it loads a captcha image, asks whether an e-mail
 * has an account, and submits the new trader password with the code. Each call goes through the
 * TraderPasswordApi from createModel. Each answer arrives in a LoadingObserver tied to the current
 * activity. Only successes are handled, and a null model or view skips the step silently.
 */
package presenter

import app.user.api.TraderPasswordApi
import app.util.AppUtils
import com.du.metastar.common.bean.EmptyBean
import com.du.metastar.common.bean.ExistUserMobile
import com.du.metastar.common.beans.CaptchaBean
import com.du.star.R
import contract.AssetPwdView
import mvp.BasePresenter
import net.bravelin.LoadingObserver

class AssetPwdPresenter : BasePresenter<TraderPasswordApi, AssetPwdView>() {

    override fun createModel(): TraderPasswordApi = TraderPasswordApi()

    fun requestCaptcha() {
        model?.captcha?.subscribe(object : LoadingObserver<CaptchaBean>(getActivity()) {
            override fun onSuccess(data: CaptchaBean?) {
                data?.let { view?.showCaptchaImg(it) }
            }
        })
    }

    fun checkAccountExists(email: String) {
        model?.checkMobileExists(email)?.subscribe(object : LoadingObserver<ExistUserMobile>(getActivity(), true) {
            override fun onSuccess(data: ExistUserMobile?) {
                // Only the string "1" counts as an existing account; a null body or any other
                // value reports none.
                if (data?.isExistUserMobile == "1") view?.existingAccount() else view?.noAccountExists()
            }
        })
    }

    /** The view has no success callback: the presenter tells the user and closes the screen. */
    fun submitAssetPwd(email: String, pwd: String, code: String) {
        model?.resetTraderPassword(email, pwd, code)?.subscribe(object : LoadingObserver<EmptyBean>(getActivity(), true) {
            override fun onSuccess(data: EmptyBean?) {
                AppUtils.showToastRes(R.string.string_assets_pwd_success)
                getActivity()?.finish()
            }
        })
    }
}
