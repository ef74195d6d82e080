package k4

import android.app.Activity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.du.metastar.R
import event.ChartEvent
import org.greenrobot.eventbus.EventBus

/**
 * A list of chart options shown under [anchor] as soon as it is built. Tapping one shows its
 * label in [anchor], closes the list and posts ChartEvent(type) to the K-line charts.
 */
open class ChartOptionPopup(activity: Activity, private val anchor: TextView, options: List<Pair<String, String>>) {
    val popupWindow: PopupWindow

    init {
        val padding = (12 * activity.resources.displayMetrics.density).toInt()
        val list = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(ContextCompat.getColor(activity, R.color.color_30251C))
        }
        popupWindow = PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        for ((label, type) in options) {
            list.addView(TextView(activity).apply {
                text = label
                setTextColor(ContextCompat.getColor(activity, R.color.white))
                setPadding(padding * 2, padding, padding * 2, padding)
                setOnClickListener {
                    anchor.text = label
                    popupWindow.dismiss()
                    EventBus.getDefault().post(ChartEvent(type))
                }
            })
        }
        popupWindow.showAsDropDown(anchor)
    }
}
