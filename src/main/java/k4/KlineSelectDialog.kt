package k4

import android.app.Activity
import android.widget.TextView
import com.du.metastar.R

/** Main chart options: candles, time-sharing line, MA or BOLL over the candles. */
class KlineSelectDialog(activity: Activity, anchor: TextView) : ChartOptionPopup(
    activity, anchor, listOf(
        activity.getString(R.string.string_kline) to "KLine",
        activity.getString(R.string.string_kline_chart) to "time",
        "MA" to "ma",
        "BOLL" to "boll"
    )
)
