package market

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Mainland resident ID numbers (GB 11643): 18 characters, the region, a real birth date and the check character.
 * verify() answers "该身份证有效！" for a valid number, else the reason it is not.
 */
object IdCardValidator {
    private val WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private const val CHECK_CODES = "10X98765432"
    private val PROVINCES = setOf(
        11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37, 41, 42, 43, 44, 45, 46,
        50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91
    )

    fun verify(idCard: String?): String {
        if (idCard == null || idCard.length != 18) return "身份证号码长度应该为18位。"
        if (!idCard.matches(Regex("\\d{17}[\\dXx]"))) return "身份证号码前17位应为数字，最后一位应为数字或X。"
        if (idCard.substring(0, 2).toInt() !in PROVINCES) return "身份证地区编码错误。"
        val format = SimpleDateFormat("yyyyMMdd", Locale.ROOT).apply { isLenient = false }
        val birth = try {
            format.parse(idCard.substring(6, 14))
        } catch (e: ParseException) {
            null
        }
        if (birth == null || birth.after(Date()) || idCard.substring(6, 10).toInt() < 1900) return "身份证生日无效。"
        var sum = 0
        for (i in 0 until 17) sum += (idCard[i] - '0') * WEIGHTS[i]
        if (idCard[17].uppercaseChar() != CHECK_CODES[sum % 11]) return "身份证无效，不是合法的身份证号码。"
        return "该身份证有效！"
    }
}
