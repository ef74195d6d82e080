/*
 * MvpView callbacks: captcha image, account found or not, password edit succeeded.
 */
package contract

import com.du.metastar.common.beans.CaptchaBean
import mvp.MvpView

interface EditPwdView : MvpView {
    fun showCaptchaImg(captchaBean: CaptchaBean)

    fun existingAccount()

    fun noAccountExists()

    fun editPwdSuccess(userName: String)
}
