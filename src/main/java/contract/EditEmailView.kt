/*
 * MvpView callbacks for a captcha image and for going to login.
 */
package contract

import com.du.metastar.common.beans.CaptchaBean
import mvp.MvpView

interface EditEmailView : MvpView {
    fun showCaptchaImg(captchaBean: CaptchaBean)

    fun goLogin()
}
