/*
 * Builds a dialog-style year-and-month picker with an optional day column, limited to a fixed
 * start up to the server-synced current time, and returns it after window setup. The custom layout
 * wires its own confirm, show-all and close buttons. Confirming makes the picker report the chosen
 * date, which the builder callback converts to epoch milliseconds for TimeSelectListener.
 */
package timepicker

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ad.widget.PickerWindowHelper
import com.du.metastar.common.R
import com.du.metastar.common.utils.DrawableHelper
import com.du.metastar.common.utils.ServerTimeSync
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

class TimePickerHelper {
    /**
     * selectDay controls both the day wheel in the setType flags and the visibility of the day
     * label in the layout.
     */
    fun createTimePicker(
        context: Context,
        selectTimeListen: TimeSelectListener<Long>,
        selectDay: Boolean = false
    ): TimePickerView {
        val start: Calendar = Calendar.getInstance()
        // Calendar months are zero-based, so 3 selects the fourth month; the hour and minute
        // fields keep the values from getInstance.
        start.set(2020, 3, 1)
        val end: Calendar = Calendar.getInstance()
        // The same server-synced instant is both the initial selection and the upper bound, so the
        // picker opens at its latest allowed date.
        end.timeInMillis = ServerTimeSync.getInstance().currentTimeMillis()
        // This stays null until builder.build() returns. The click listeners below run after that, and
        // the safe calls cover a null view.
        var customTimePickerView: TimePickerView? = null

        // Runs when returnData is called; date.time gives the selected Date as epoch milliseconds.
        val builder = TimePickerBuilder(
            context
        ) { date, v -> // 选中事件回调
            selectTimeListen.onSelect(date.time)
        }
            .setDate(end)
            .setRangDate(start, end)
            .setLayoutRes(
                R.layout.bang_dan_selection_time
            ) { v: View ->
                val tvDayName = v.findViewById<TextView>(R.id.tv_day_name)
                // The label is only ever made visible here, never hidden, so with selectDay false
                // it keeps whatever visibility the layout declares.
                if (selectDay) {
                    tvDayName.visibility = View.VISIBLE
                }
                val tvSure = v.findViewById<TextView>(R.id.tv_sure)
                val ivCancel = v.findViewById<ImageView>(R.id.iv_close)
                val tvCurrentUserRankInfo = v.findViewById<TextView>(R.id.tv_show_all_record)
                tvCurrentUserRankInfo.setBackground( DrawableHelper.createGradientDrawable(null,null, R.color.color_f5f5f5,null,null,R.dimen.qb_px_100,null,null,null,null))
                tvSure.background =
                    DrawableHelper.createGradientDrawable(R.color.color_ff6f4d,R.color.color_fc1849,null,null,null,R.dimen.qb_px_100,null,null,null,null)
                // Confirm calls returnData() before dismiss(). The show-all and close buttons only call dismiss().
                tvSure.setOnClickListener { v1: View? ->
                    customTimePickerView?.returnData()
                    customTimePickerView?.dismiss()
                }

                tvCurrentUserRankInfo.setOnClickListener({
                    customTimePickerView?.dismiss()
                })


                ivCancel.setOnClickListener { v1: View? -> customTimePickerView?.dismiss() }
            }
            .setContentTextSize(16)
            .setType(booleanArrayOf(true, true, selectDay, false, false, false))
            .setLabel("", "", "", "", "", "")
            .setLineSpacingMultiplier(2.5f)
            .setTextColorCenter(ContextCompat.getColor(context, R.color.color_1A1A1A))
            .setTextColorOut(ContextCompat.getColor(context, R.color.color_C4CAD5))
            .setDividerColor(ContextCompat.getColor(context, R.color.color_EEEEEE))
            .isDialog(true)
        // PickerWindowHelper.setupWindow gets the built view before it is handed to the caller.
        customTimePickerView = builder.build()
        PickerWindowHelper.setupWindow(customTimePickerView)
        return customTimePickerView
    }

    /**
     * This listener is generic, but this helper always uses it with Long epoch milliseconds.
     */
    interface  TimeSelectListener<T>{
        fun onSelect(data:T)
    }
}
