/*
 * Validates registration and password forms field by field, showing a toast for the first failing
 * field and returning false. Single-field checks either compare an InputValidator message against
 * the literal OK, using that message as the toast otherwise, or test length, emptiness or
 * PasswordChecker rules directly. The step functions chain these checks in a fixed order and stop
 * at the first failure, so the user sees one message at a time.
 */
package login

import app.util.AppUtils
import app.verify.InputValidator
import com.du.metastar.common.utils.PasswordChecker
import com.du.star.R

/**
 * 注册表单验证工具类
 */
object RegisterValidator {

    // region 基础验证

    /**
     * 检查图形验证码
     */
    fun checkCaptcha(captcha: String): Boolean {
        val msg = InputValidator.validateCaptcha(captcha)
        // Any message other than exactly OK counts as failure and is shown as is; the two account
        // checks below follow the same pattern.
        return if (msg != "OK") {
            AppUtils.showToast(msg)
            false
        } else {
            true
        }
    }

    /**
     * 检查邮箱格式
     */
    fun checkAccountFormat(account: String): Boolean {
        val msg = InputValidator.validateEmail(account)
        return if (msg != "OK") {
            AppUtils.showToast(msg)
            false
        } else {
            true
        }
    }

    /**
     * 检查账号（通用）
     */
    fun checkAccount(account: String): Boolean {
        val msg = InputValidator.validateAccount(account)
        return if (msg != "OK") {
            AppUtils.showToast(msg)
            false
        } else {
            true
        }
    }

    /**
     * 检查短信验证码，不少于6位
     */
    fun checkVerifyCode(verifyCode: String): Boolean {
        // Only length is checked, so any six or more characters pass, letters included, while a
        // five-character code fails.
        return if (verifyCode.length < 6) {
            AppUtils.showToast(AppUtils.getStringById(R.string.module_mine_verify_code_wrong))
            false
        } else true
    }

    // endregion region

    // region 表单验证

    /**
     * 验证账号、图形验证码和短信验证码
     */
    fun validateAccountStep(account: String, imgVerifyCode: String, verifyCode: String): Boolean {
        // This uses the email format check rather than the general account check that pwdType 0
        // uses in validatePasswordStep.
        if (!checkAccountFormat(account)) return false
        if (!checkCaptcha(imgVerifyCode)) return false
        if (!checkVerifyCode(verifyCode)) return false
        return true
    }

    /**
     * 验证密码表单，按 pwdType 选择账号校验方式
     */
    fun validatePasswordStep(
        pwdType: Int,
        account: String,
        imgVerifyCode: String,
        verifyCode: String,
        pwd: String,
        pwdAgain: String
    ): Boolean {
        // A pwdType other than 0 or 1 matches neither branch, so the account goes unchecked and
        // validation starts at the captcha.
        when (pwdType) {
            0 -> {
                if (!checkAccount(account)) return false
            }

            1 -> {
                if (!checkAccountFormat(account)) return false
            }
        }
        if (!checkCaptcha(imgVerifyCode)) return false
        if (!checkVerifyCode(verifyCode)) return false
        if (!checkPassword(pwd, pwdAgain)) return false
        return true
    }

    /**
     * 验证注册表单（含邀请码）
     */
    fun validateRegistration(
        account: String,
        imgVerifyCode: String,
        verifyCode: String,
        pwd: String,
        pwdAgain: String,
        inviteCode: String
    ): Boolean {
        if (!checkAccountFormat(account)) return false
        if (!checkCaptcha(imgVerifyCode)) return false
        if (!checkVerifyCode(verifyCode)) return false
        if (!checkPassword(pwd, pwdAgain)) return false
        if (!checkInviteCode(inviteCode)) return false

        return true
    }

    /**
     * 验证资金密码设置表单
     */
    fun validateRegisterWithoutInvite(
        account: String,
        imgVerifyCode: String,
        verifyCode: String,
        pwd: String,
        pwdAgain: String
    ): Boolean {
        // Same order as validateRegistration, but it ends with the pay-password rules and has no
        // invite-code check.
        if (!checkAccountFormat(account)) return false
        if (!checkCaptcha(imgVerifyCode)) return false
        if (!checkVerifyCode(verifyCode)) return false
        if (!checkPayPassword(pwd, pwdAgain)) return false
        return true
    }

    /**
     * 检查邀请码
     */
    fun checkInviteCode(inviteCode: String): Boolean {
        // Only emptiness is rejected, so a whitespace-only code passes.
        if (inviteCode.isEmpty()) {
            AppUtils.showToast(AppUtils.getStringById(R.string.module_mine_invite_code_wrong))
            return false
        }
        return true
    }

    /**
     * 检查登录密码格式及两次输入是否一致
     */
    fun checkPassword(pwd: String, pwdAgain: String): Boolean {
        // Format is checked before the match, so a weak password shows the format toast even when
        // the two entries differ.
        if (!PasswordChecker.isPasswordValid(pwd)) {
            AppUtils.showToastRes(R.string.toast_assets_condition)
            return false
        }
        if (pwd != pwdAgain) {
            AppUtils.showToastRes(R.string.toast_two_pwd_no_match)
            return false
        }
        return true
    }

    /**
     * 检查资金密码格式及两次输入是否一致
     */
    fun checkPayPassword(pwd: String, pwdAgain: String): Boolean {
        if (!PasswordChecker.isPayPasswordValid(pwd)) {
            AppUtils.showToastRes(R.string.toast_assets_condition_pay)
            return false
        }
        if (pwd != pwdAgain) {
            AppUtils.showToastRes(R.string.toast_two_pwd_assets_no_match)
            return false
        }
        return true
    }

    // endregion region
}
