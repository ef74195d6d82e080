/*
 * Logs a user in through LoginApi and builds the agreement line it shares with the register
 * screen. A successful reply either sends the view to bind an e-mail, or records the login with
 * LoginHelper and then tells the view. protocolSpan joins four string resources and makes two of
 * them clickable.
 */
package presenter

import android.text.SpannableString
import android.view.View
import app.user.api.LoginApi
import app.util.AppUtils
import com.du.metastar.common.bean.LoginBean
import com.du.star.R
import contract.LoginView
import login.LoginHelper
import mvp.BasePresenter
import net.bravelin.LoadingObserver

class LoginPresenter : BasePresenter<LoginApi, LoginView>() {

    override fun createModel(): LoginApi = LoginApi()

    fun getProtocolSpannable(): CharSequence = protocolSpan()

    fun login(account: String, password: String, verifyCode: String, deviceName: String) {
        model?.login(account, password, verifyCode, deviceName)
            ?.subscribe(object : LoadingObserver<LoginBean>(getActivity(), true) {
                override fun onSuccess(data: LoginBean?) {
                    // bind "0": the account has no e-mail yet and must bind one before logging in.
                    if (data?.bind == "0") {
                        view?.bindEmail()
                    } else {
                        // A null body is not "0", so it lands here and null is passed on; the
                        // login is stored before the view reacts.
                        LoginHelper.onLoginSuccess(data)
                        view?.loginSuccess()
                    }
                }
            })
    }
}

/** "I have read and agree to the User Agreement and Privacy Policy", both names opening their pages. */
internal fun protocolSpan(): CharSequence {
    val s1 = AppUtils.getStringById(R.string.string_protocol_read_agree)
    val s2 = AppUtils.getStringById(R.string.dialog_permission_agreement_2)
    val s3 = AppUtils.getStringById(R.string.dialog_permission_agreement_3)
    val s4 = AppUtils.getStringById(R.string.privacy_policy)
    // With lengths 10, 8, 3 and 12, the first span runs from 10 to 18 and the second from 21 to
    // 33, the end of the text.
    val text = SpannableString(s1 + s2 + s3 + s4)
    AppUtils.setClickableSpan(s1.length, s1.length + s2.length, text, R.color.color_F17515,
        View.OnClickListener { AppUtils.openUserAgreementPage() })
    AppUtils.setClickableSpan(s1.length + s2.length + s3.length, text.length, text, R.color.color_F17515,
        View.OnClickListener { AppUtils.openPrivacyPolicyPage() })
    return text
}
