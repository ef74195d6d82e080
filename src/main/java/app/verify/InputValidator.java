/*
 * Checks login form input and returns either VALID or a localized hint string read through
 * AppUtils. Callers compare the result with VALID and show any other value as the message.
 * validateAccount routes by content: text containing "@" goes through the email pattern, and
 * anything else must be an eleven-digit mobile number.
 */
package app.verify;

import android.text.TextUtils;

import com.du.star.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.AppUtils;

public class InputValidator {

    public static final String VALID = "OK";

    /**
     * 验证账号
     * @return 验证通过返回 {@link #VALID}，否则返回提示信息
     */
    public static String validateAccount(String text) {
        // Null or empty input returns the empty-account hint first, so the later checks never
        // receive null.
        if (TextUtils.isEmpty(text)) {
            return emptyAccountMessage();
        }
        if (text.contains("@")) {
            return validateEmail(text);
        }
        if (isPhoneNumber(text)) {
            return VALID;
        }
        return enterPhoneMessage();
    }

    /**
     * 验证验证码
     * @return 验证通过返回 {@link #VALID}，否则返回提示信息
     */
    public static String validateCaptcha(String text) {
        if (TextUtils.isEmpty(text)) {
            return emptyCaptchaMessage();
        }
        // Allows exactly four ASCII letters or digits. For example, "a1B2" passes, while "12345"
        // and "12 4" fail. The pattern is compiled again on every call.
        String regex = "^[A-Za-z0-9]{4}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        if (m.matches()) {
            return VALID;
        } else {
            return invalidCaptchaMessage();
        }
    }

    public static String validateEmail(String email) {
        if ((email == null) || email.isEmpty()) {
            return emptyAccountMessage();
        }
        String regex = "^([a-z0-9A-Z_]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        if (m.matches()) {
            return VALID;
        } else {
            return enterEmailMessage();
        }
    }

    public static String validatePhone(String phone, String prefix) {
        if ((phone == null) || phone.isEmpty()) {
            return emptyAccountMessage();
        }
        // Only an 11-character string of '1', then a digit from 3 to 9, then nine digits passes.
        // For example, "13800000000" is valid, while "12800000000" and "1380000000" get the same
        // hint.
        if (phone.length() == 11 && !phone.matches("[1][3456789]\\d{9}")){
            return enterPhoneMessage();
        }else if (phone.length() != 11) {
            return enterPhoneMessage();
        } else {
            return VALID;
        }

    }

    public static boolean isPhoneNumber(String phone) {
        // Applies the same rule as validatePhone but returns a boolean. The caller must pass a
        // non-null string, because length() is read first.
        if (phone.length() == 11 && !phone.matches("[1][3456789]\\d{9}")){
            return false;
        }else if (phone.length() != 11) {
            return false;
        } else {
            return true;
        }
    }

    private static String emptyCaptchaMessage() {
        return AppUtils.getStringById(R.string.toast_captcha_is_empty);
    }

    private static String emptyAccountMessage() {
        return AppUtils.getStringById(R.string.toast_account_is_empty);
    }

    private static String invalidCaptchaMessage() {
        return AppUtils.getStringById(R.string.toast_please_enter_correct_captcha);
    }

    private static String enterEmailMessage() {
        return AppUtils.getStringById(R.string.toast_please_enter_email);
    }

    private static String enterPhoneMessage() {
        return AppUtils.getStringById(R.string.toast_please_enter_phone);
    }
}
