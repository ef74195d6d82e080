/*
 * Converts quote beans into chart points and coin list items. toChartPoints picks the date label
 * by the period string: "min1" trims a time to hours and minutes, "day", "week" and "month" copy
 * the date as given, and any other value shortens a full datetime to month, day, hours and
 * minutes. Both formatters use java.time on API 26 and above and SimpleDateFormat below it. When
 * parsing fails, the input string is returned unchanged, so the chart shows the raw text instead
 * of failing. toCoinBeans flattens each quote item's daily line fields into a CoinBean, and
 * reorderDigitsFirst moves digits in front of letters.
 */
package market

import android.os.Build
import com.appheader.zhxf.klinechart.KLineEntity
import com.du.metastar.common.beans.CoinBean
import com.du.metastar.common.beans.KLineBean
import com.du.metastar.common.beans.QuoteListBean
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

object QuoteMapper {
    fun toChartPoints(list: List<KLineBean.KLineInfo>, time: String): List<KLineEntity> {
        // Presized to the input count, because exactly one point is added per bean.
        val points = ArrayList<KLineEntity>(
            list.size
        )
        for (bean in list) {
            val point = KLineEntity()
            if (time == "min1") {
                point.Date = toShortTime(bean.time)
            } else if (time == "day") {
                point.Date = bean.date
            } else if (time == "week") {
                point.Date = bean.date
            } else if (time == "month") {
                point.Date = bean.date
            } else {
                point.Date = toShortDateTime(bean.datetime)
            }

            point.Open = bean.open
            point.Close = bean.close
            point.High = bean.high
            point.Low = bean.low
            // Chart volume is taken from the bean's amount field.
            point.Volume = bean.amount
            points.add(point)
        }
        return points
    }

    /**
     * Expects the pattern yyyy-MM-dd HH:mm:ss and outputs MM-dd HH:mm, which drops the year and
     * seconds.
     */
    private fun toShortDateTime(input: String): String {
        var outputStr = input
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 定义输入格式
                val inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

                // 定义输出格式
                val outputFormatter = DateTimeFormatter.ofPattern("MM-dd HH:mm")

                // 用 LocalDateTime 解析
                val dateTime = LocalDateTime.parse(input, inputFormatter)
                outputStr = dateTime.format(outputFormatter)
            } else {
                // 定义输入格式
                val inputFormatter: SimpleDateFormat =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

                // 定义输出格式
                val outputFormatter: SimpleDateFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

                // 解析输入并格式化输出
                outputStr = outputFormatter.format(inputFormatter.parse(input))
            }
        } catch (e: Exception) {
            // A string that does not match the pattern, such as one missing the seconds, ends here
            // and the original input is returned.
            e.printStackTrace()
        }
        return outputStr
    }

    /**
     * Turns "09:30:15" into "09:30", while an input without seconds, such as "09:30", fails to
     * parse and is returned as is.
     */
    private fun toShortTime(input: String): String {
        var outputStr = input
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val inputFormatter = DateTimeFormatter.ofPattern("HH:mm:ss")
                val outputFormatter = DateTimeFormatter.ofPattern("HH:mm")

                val dateTime = LocalTime.parse(input, inputFormatter)
                outputStr = dateTime.format(outputFormatter)
            } else {
                val inputFormatter = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                val outputFormatter = SimpleDateFormat("HH:mm", Locale.getDefault())
                outputStr = outputFormatter.format(inputFormatter.parse(input))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return outputStr
    }

    fun toCoinBeans(quoteListBean: QuoteListBean?): List<CoinBean> {
        val list = mutableListOf<CoinBean>()
        // A null bean or a null list yields an empty list.
        quoteListBean?.list?.let {
            for (item in it) {
                val quoteMyLineBean = item.myLineDay
                val coinBean = CoinBean()
                coinBean.id = quoteMyLineBean.pid
                coinBean.logo = item.logo
                // A missing name becomes an empty string instead of null.
                coinBean.name = quoteMyLineBean.name ?: ""
                coinBean.status = item.status
                // Strips every underscore, so "ABC_XYZ" becomes "ABCXYZ", and a null code becomes
                // an empty string.
                coinBean.code = quoteMyLineBean.code?.replace("_", "") ?: ""
                coinBean.open = quoteMyLineBean.open
                coinBean.high = quoteMyLineBean.high
                coinBean.low = quoteMyLineBean.low
                coinBean.close = quoteMyLineBean.close
                coinBean.count = quoteMyLineBean.count
                coinBean.amount = quoteMyLineBean.amount
                list.add(coinBean)
            }
            return list
        }
        return emptyList()
    }

    /**
     * Keeps digits first and letters after, each group in its original order, and drops every
     * other character, so "a1-b2" becomes "12ab". Unicode digits and letters count too, not just
     * ASCII.
     */
    fun reorderDigitsFirst(input: String): String {
        val digits = StringBuilder()
        val letters = StringBuilder()

        // 遍历字符串，将数字和字母分开
        for (c in input.toCharArray()) {
            if (Character.isDigit(c)) {
                digits.append(c)
            } else if (Character.isLetter(c)) {
                letters.append(c)
            }
        }
        // 先加数字部分，再加字母部分
        digits.append(letters)
        return digits.toString()
    }
}
