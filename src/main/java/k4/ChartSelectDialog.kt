package k4

import android.app.Activity
import android.widget.TextView

/** Indicator sub-chart options. */
class ChartSelectDialog(activity: Activity, anchor: TextView) : ChartOptionPopup(
    activity, anchor, listOf("MACD" to "MACD", "KDJ" to "KDJ", "RSI" to "RSI", "WR" to "WR")
)
