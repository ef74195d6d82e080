package timepicker

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ad.widget.PickerWindowHelper
import c1.c_2
import com.du.metastar.common.R
import com.du.metastar.common.utils.DrawableHelper
import com.du.metastar.common.utils.ServerTimeSync
import y0.b_2
import java.util.Calendar

class TimePickerHelper {
    fun createTimePicker(
        context: Context,
        selectTimeListen: TimeSelectListener<Long>,
        selectDay: Boolean = false
    ): c_2 {
        // Calendar months are zero-based, so 3 is April. set(year, month, date) keeps the current
        // time of day from getInstance.
        val start: Calendar = Calendar.getInstance()
        start.set(2020, 3, 1)
        val end: Calendar = Calendar.getInstance()
        // The upper bound is server time, not the device clock.
        end.timeInMillis = ServerTimeSync.getInstance().currentTimeMillis()
        // This stays null until builder.b() returns. The click listeners below run after that, and
        // the safe calls cover a null view.
        var customTimePickerView: c_2? = null

        val builder = b_2(
            context
        ) { date, v -> // 选中事件回调
            selectTimeListen.onSelect(date.time)
        }
            .l(end)
            .x(start, end)
            .s(
                R.layout.bang_dan_selection_time
            ) { v: View ->
                val tvDayName = v.findViewById<TextView>(R.id.tv_day_name)
                // The day label is shown only when selectDay is true. The third entry of the
                // boolean array below follows the same flag.
                if (selectDay) {
                    tvDayName.visibility = View.VISIBLE
                }
                val tvSure = v.findViewById<TextView>(R.id.tv_sure)
                val ivCancel = v.findViewById<ImageView>(R.id.iv_close)
                val tvCurrentUserRankInfo = v.findViewById<TextView>(R.id.tv_show_all_record)
                tvCurrentUserRankInfo.setBackground( DrawableHelper.createGradientDrawable(null,null, R.color.color_f5f5f5,null,null,R.dimen.qb_px_100,null,null,null,null))
                tvSure.background =
                    DrawableHelper.createGradientDrawable(R.color.color_ff6f4d,R.color.color_fc1849,null,null,null,R.dimen.qb_px_100,null,null,null,null)
                // Confirm calls H() before f(). The show-all and close buttons only call f().
                tvSure.setOnClickListener { v1: View? ->
                    customTimePickerView?.H()
                    customTimePickerView?.f()
                }

                tvCurrentUserRankInfo.setOnClickListener({
                    customTimePickerView?.f()
                })


                ivCancel.setOnClickListener { v1: View? -> customTimePickerView?.f() }
            }
            .k(16)
            .J(booleanArrayOf(true, true, selectDay, false, false, false))
            .r("", "", "", "", "", "")
            .t(2.5f)
            .B(ContextCompat.getColor(context, R.color.color_1A1A1A))
            .C(ContextCompat.getColor(context, R.color.color_C4CAD5))
            .n(ContextCompat.getColor(context, R.color.color_EEEEEE))
            .f(true)
        // PickerWindowHelper.setup gets the built view before it is handed to the caller.
        customTimePickerView = builder.b()
        PickerWindowHelper.setup(customTimePickerView)
        return customTimePickerView
    }

    interface  TimeSelectListener<T>{
        fun onSelect(data:T)
    }
}
