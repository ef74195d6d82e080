package market

import java.math.BigDecimal
import java.math.RoundingMode

/** Balances as the app shows and caches them. */
object BalanceFormatter {

    /** A balance with 8 decimals, cut (not rounded) like the amounts the Mine tab shows; none or "" is zero. */
    fun format(balance: String?): String =
        (if (balance.isNullOrEmpty()) BigDecimal.ZERO else BigDecimal(balance)).setScale(8, RoundingMode.DOWN).toPlainString()
}
