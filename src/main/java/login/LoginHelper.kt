/*
 * Handles a login response. A null result or an empty access token is rejected with a toast;
 * otherwise the sign-in is recorded with the analytics agent, user fields are written to
 * preferences, the main screen opens and the ad manager's live provider is released. Callers use
 * the companion functions directly, and saveLoginInfo fills in a default avatar before storing.
 */
package login

import android.os.Bundle
import android.text.TextUtils
import app.util.AppUtils
import com.du.metastar.common.R
import com.du.metastar.common.bean.LoginBean
import com.du.metastar.common.utils.PreferenceUtils
import com.umeng.analytics.MobclickAgent
import ad.AdManager

/**
 * 登录辅助工具类
 * 封装登录成功后的统一处理逻辑：保存用户信息、跳转首页、资源释放
 */
class LoginHelper {
    companion object {

        /**
         * 登录成功后的统一处理
         * 保存用户信息 -> 跳转主界面 -> 释放资源
         */
        fun onLoginSuccess(result: LoginBean?) {
            // Both guards return before analytics, storage or navigation, so a rejected response
            // leaves previously stored values untouched.
            if (result == null) {
                AppUtils.showToastRes(R.string.toast_interface_is_null)
                return
            }

            if (TextUtils.isEmpty(result.accessToken)) {
                AppUtils.showToastRes(R.string.toast_token_null)
                return
            }

            MobclickAgent.onProfileSignIn(result.userNum)

            // 保存用户信息
            saveLoginInfo(result)

            // 跳转至主界面
            navigateToMain()

            // 释放资源
            AdManager.liveProvider?.release()
        }

        /**
         * 保存登录信息到本地
         */
        fun saveLoginInfo(result: LoginBean) {
            // This mutates the passed bean, so the caller's object also carries the default avatar
            // afterwards.
            if (TextUtils.isEmpty(result.userHead)) {
                result.userHead = "https://static.example/app/e5e2ca9fc856a6d4c34a0f1ce25a2eeb.png"
            }
            PreferenceUtils.putStringNow("token", result.accessToken)
            PreferenceUtils.putStringNow("user_name", result.userName)
            PreferenceUtils.putStringNow("isActivated", result.isActivated)
            // Stored as a boolean that is true only when isAuth converts to 3; a null isAuth
            // stores false.
            PreferenceUtils.putBoolean(
                "isRealName",
                result.isAuth?.toInt() == 3
            )
            PreferenceUtils.putStringNow("userHead", result.userHead)
            PreferenceUtils.putStringNow("userMobile", result.userMobile)
            PreferenceUtils.putStringNow("inviteCode", result.inviteCode)
            PreferenceUtils.putStringNow("userId", result.userNum)
            PreferenceUtils.putStringNow("refreshToken", result.refreshToken)
        }

        /**
         * 跳转到主界面
         */
        fun navigateToMain() {
            // The main screen opens with clear-top, and the start tab comes from
            // AppUtils.loginIndex.
            AppUtils.navigateClearTop("/app/main", Bundle().apply {
                putInt("index", AppUtils.loginIndex)
            })
        }
    }
}
