/*
 * MvpView callbacks for a captcha image, a no-exist result and login.
 */
package contract

import com.du.metastar.common.beans.CaptchaBean
import mvp.MvpView

interface RegisterView : MvpView {
    fun showCaptchaImg(captchaBean: CaptchaBean)

    fun loadDataNoExist()

    fun openLoginActivity()
}
