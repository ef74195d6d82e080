/*
 * Stand-in for the app's backend: the input rules the backend stand-in (server.BackendServer) applies to
 * accounts, passwords, pay passwords, real names and ID card numbers.
 */
package server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.Locale;
import java.util.regex.Pattern;

final class Rules {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$");
    /** The app's own phone rule (app/verify/InputValidator): a mainland mobile number. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern NAME = Pattern.compile("^[\\p{IsHan}A-Za-z·.\\s]{2,30}$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    private Rules() {}

    static boolean isEmail(String s) { return s != null && EMAIL.matcher(s.trim()).matches(); }

    static boolean isPhone(String s) { return s != null && PHONE.matcher(s.trim()).matches(); }

    static boolean isAccount(String s) { return isEmail(s) || isPhone(s); }

    /** Login password: 6 to 20 characters with at least one letter and one digit. */
    static boolean isLoginPassword(String s) {
        return s != null && s.length() >= 6 && s.length() <= 20
                && s.chars().anyMatch(Character::isLetter) && s.chars().anyMatch(Character::isDigit)
                && s.chars().noneMatch(Character::isWhitespace);
    }

    /** Pay (trader) password: exactly 6 digits. */
    static boolean isPayPassword(String s) { return s != null && s.matches("\\d{6}"); }

    static boolean isRealName(String s) { return s != null && NAME.matcher(s.trim()).matches(); }

    /** A mainland resident ID number: 18 characters, a real birth date, and the GB 11643 check character. */
    static boolean isIdCard(String s) {
        if (s == null || !s.matches("\\d{17}[\\dXx]")) return false;
        if (birthDate(s) == null) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * ID_WEIGHTS[i];
        return Character.toUpperCase(s.charAt(17)) == ID_CHECK.charAt(sum % 11);
    }

    static LocalDate birthDate(String idCard) {
        try {
            return LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
        } catch (DateTimeParseException | IndexOutOfBoundsException e) {
            return null;
        }
    }

    static String maskIdCard(String idCard) {
        if (idCard == null || idCard.length() < 8) return idCard;
        return idCard.substring(0, 4) + "**********" + idCard.substring(idCard.length() - 4);
    }

    static String maskAccount(String account) {
        if (account == null) return "";
        if (isPhone(account)) return account.substring(0, 3) + "****" + account.substring(7);
        int at = account.indexOf('@');
        if (at > 1) return account.charAt(0) + "***" + account.substring(at);
        return account;
    }

    static String maskName(String name) {
        if (name == null || name.isEmpty()) return "";
        return name.charAt(0) + "*".repeat(Math.max(1, name.length() - 1));
    }

    static String normalizeAccount(String account) {
        return account == null ? "" : account.trim().toLowerCase(Locale.ROOT);
    }
}
