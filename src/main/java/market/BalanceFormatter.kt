package market

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Numbers as the screens show them. Balances stay plain digits, because they are cached and added up again
 * (DecimalCalculator); network figures get thousands separators.
 */
object BalanceFormatter {
    private const val SCALE = 4

    /** A balance from the server with at most 4 decimals (cut, never rounded up) and no trailing zeros; "0" when empty or not a number. */
    fun formatBalance(balance: String?): String {
        val value = balance?.trim()?.toBigDecimalOrNull() ?: return "0"
        val cut = value.setScale(SCALE, RoundingMode.DOWN)
        return if (cut.signum() == 0) "0" else cut.stripTrailingZeros().toPlainString()
    }

    fun format(balance: String?): String = formatBalance(balance)

    /** A network-wide figure, e.g. 21000000.0 → "21,000,000" and 1234.56789 → "1,234.5679". */
    fun formatAmount(amount: Double): String =
        DecimalFormat("#,##0.####", DecimalFormatSymbols(Locale.US)).format(BigDecimal.valueOf(amount))
}
