/*
 * Thin wrappers around Umeng's MobclickAgent event reporting that report nothing when the activity
 * is null.
 */
package app.ad.widget

import android.app.Activity
import android.text.TextUtils
import app.util.AppUtils
import com.umeng.analytics.MobclickAgent
import java.util.Calendar
import java.util.HashMap

object AnalyticsHelper {

    // Hour of day plus the quarter-hour slot (1..4), e.g. "13_2"
    fun currentHourSlot(): String {
        val calendar = Calendar.getInstance()
        // Minute 59 gives 59 / 15 + 1 = 4 and minute 0 gives 1; the hour is not zero-padded, so
        // 9:05 yields "9_1".
        return "${calendar[Calendar.HOUR_OF_DAY]}_${calendar[Calendar.MINUTE] / 15 + 1}"
    }

    fun trackEvent(activity: Activity?, event: String) {
        activity?.let { MobclickAgent.onEvent(it, event) }
    }

    fun trackEventWithSlot(activity: Activity?, event: String) {
        val data = HashMap<String, String>()
        // One-entry map whose key is the time slot and whose value is the user id.
        data[currentHourSlot()] = AppUtils.getUserId()
        activity?.let { MobclickAgent.onEvent(it, event, data) }
    }

    fun trackEventWithAction(activity: Activity?, event: String, action: String?) {
        if (activity != null && !TextUtils.isEmpty(action)) {
            MobclickAgent.onEvent(activity, event, action)
        }
    }
}
