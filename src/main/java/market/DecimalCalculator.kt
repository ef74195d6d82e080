/*
 * Does BigDecimal arithmetic on decimal strings, treating an empty string as zero. Addition keeps
 * the exact result, while multiplication, subtraction and division round to a scale that defaults
 * to six places with half-up rounding.
 */
package market

import java.math.BigDecimal
import java.math.RoundingMode

object DecimalCalculator {
    const val DEFAULT_SCALE = 6
    val DEFAULT_ROUNDING_MODE: RoundingMode = RoundingMode.HALF_UP

    /**
     * Whitespace is not trimmed, so a blank or non-numeric non-empty string throws
     * NumberFormatException.
     */
    private fun toBigDecimalOrZero(value: String): BigDecimal = if (value.isNotEmpty()) BigDecimal(value) else BigDecimal.ZERO

    //加法
    fun add(value1: String, value2: String): BigDecimal {
        val v1 = toBigDecimalOrZero(value1)
        val v2 = toBigDecimalOrZero(value2)
        // No rounding here: the result keeps the larger operand scale, so "1.5" plus "2.25" gives
        // 3.75.
        return v1.add(v2)
    }

    fun addAsString(asset1: String, asset2: String): String {
        return toPlainString(add(asset1, asset2))
    }

    fun toPlainString(value: BigDecimal): String {
        return value.toPlainString()
    }

    //乘法
    fun multiply(value1: String, value2: String, scale: Int = DEFAULT_SCALE): BigDecimal {
        val v1 = toBigDecimalOrZero(value1)
        val v2 = toBigDecimalOrZero(value2)
        return v1.multiply(v2).setScale(scale, DEFAULT_ROUNDING_MODE)
    }

    //减法
    fun subtract(value1: String, value2: String, scale: Int = DEFAULT_SCALE): BigDecimal {
        val v1 = toBigDecimalOrZero(value1)
        val v2 = toBigDecimalOrZero(value2)
        return v1.subtract(v2).setScale(scale, DEFAULT_ROUNDING_MODE)
    }

    //除法
    fun divide(value1: String, value2: String, scale: Int = DEFAULT_SCALE): BigDecimal {
        val v1 = toBigDecimalOrZero(value1)
        val v2 = toBigDecimalOrZero(value2)
        // A zero or empty divisor throws ArithmeticException. For example, "1" divided by "3"
        // gives 0.333333, and "2" divided by "3" rounds up to 0.666667.
        return v1.divide(v2, scale, DEFAULT_ROUNDING_MODE).setScale(scale, DEFAULT_ROUNDING_MODE)
    }
}
