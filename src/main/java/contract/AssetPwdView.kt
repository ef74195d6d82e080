/*
 * MvpView callbacks for a captcha image and whether an account exists.
 */
package contract

import com.du.metastar.common.beans.CaptchaBean
import mvp.MvpView

interface AssetPwdView : MvpView {
    fun showCaptchaImg(captchaBean: CaptchaBean)

    fun existingAccount()

    fun noAccountExists()
}
