package com.du.metastar.common.utils

/** The password rules, told to the user by the strings toast_assets_condition and toast_assets_condition_pay. */
object PasswordChecker {

    private val LOGIN_PASSWORD = Regex("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7E]{6,20}$")
    private val PAY_PASSWORD = Regex("^\\d{6}$")

    /** A login password: 6 to 20 characters without spaces, with at least one letter and one digit. */
    @JvmStatic
    fun isPasswordValid(pwd: String?): Boolean = pwd != null && LOGIN_PASSWORD.matches(pwd)

    /** A pay password: exactly 6 digits. */
    @JvmStatic
    fun isPayPasswordValid(pwd: String?): Boolean = pwd != null && PAY_PASSWORD.matches(pwd)
}
