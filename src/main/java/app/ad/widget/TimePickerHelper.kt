/*
 * Builds a year-month time picker dialog, with an optional day column, limited to a window that
 * starts at server time. The custom layout's confirm, show-all and close views are wired to the
 * picker after it is built. The selected date reaches the caller as epoch milliseconds through
 * TimeSelectListener.
 */
package app.ad.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.du.metastar.common.R
import com.du.metastar.common.utils.DrawableHelper
import com.du.metastar.common.utils.ServerTimeSync
import java.util.Calendar

class TimePickerHelper {

    interface TimeSelectListener<T> {
        fun onTimeSelected(data: T)
    }

    fun createTimePicker(
        context: Context,
        selectTimeListen: TimeSelectListener<Long>,
        selectDay: Boolean = false
    ): TimePickerView {
        val startDate = Calendar.getInstance()
        // Start uses the synchronized server clock, not the device clock, and is both the initial
        // selection and the earliest allowed date.
        startDate.timeInMillis = ServerTimeSync.getInstance().currentTimeMillis()

        val endDate = Calendar.getInstance()
        // 31968000000 ms is 370 days, added to a second read of server time.
        endDate.timeInMillis = ServerTimeSync.getInstance().currentTimeMillis() + 31968000000L

        // Declared before building so the click listeners created in the layout callback can reach
        // the picker once build() assigns it; they run only after that.
        var pvCustomTime: TimePickerView? = null
        // The builder's select callback passes date.time, in epoch milliseconds, to the listener;
        // it fires through returnData on confirm.
        pvCustomTime = TimePickerBuilder(
            context
        ) { date, _ ->
            selectTimeListen.onTimeSelected(date.time)
        }.setDate(startDate)
            .setRangDate(startDate, endDate).setLayoutRes(R.layout.trading_floor_selection_time,
                { view ->
                    val tvSure = view.findViewById<TextView>(R.id.tv_sure)
                    val ivClose = view.findViewById<ImageView>(R.id.iv_close)
                    val tvShowAllRecord = view.findViewById<TextView>(R.id.tv_show_all_record)

                    tvShowAllRecord.background = DrawableHelper
                        .createGradientDrawable(
                            null, null, R.color.color_f5f5f5, null,
                            null, R.dimen.qb_px_100
                        )

                    tvSure.background = DrawableHelper.createGradientDrawable(
                        R.color.color_ff6f4d, R.color.color_fc1849, null,
                        null, null, R.dimen.qb_px_100
                    )

                    // Confirm calls returnData() and then dismiss(); the other two buttons call only dismiss().
                    tvSure.setOnClickListener(View.OnClickListener {
                        pvCustomTime?.returnData()
                        pvCustomTime?.dismiss()
                    })

                    tvShowAllRecord.setOnClickListener(View.OnClickListener {
                        pvCustomTime?.dismiss()
                    })

                    ivClose.setOnClickListener(View.OnClickListener {
                        pvCustomTime?.dismiss()
                    })
                })
            .setContentTextSize(16)
            .setType(booleanArrayOf(true, true, selectDay, false, false, false))
            .setLabel("", "", "", "", "", "")
            .setLineSpacingMultiplier(2.5f)
            .setTextColorCenter(ContextCompat.getColor(context, R.color.color_1A1A1A))
            .setTextColorOut(ContextCompat.getColor(context, R.color.color_C4CAD5))
            .setDividerColor(ContextCompat.getColor(context, R.color.color_EEEEEE))
            .isDialog(true)
            .build()

        PickerWindowHelper.setupWindow(pvCustomTime)
        return pvCustomTime
    }
}
