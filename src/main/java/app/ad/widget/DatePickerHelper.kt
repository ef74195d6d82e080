/*
 * Builds time-picker dialogs with the pickerview library, using the app's own layouts, colors and
 * text size, and returns the TimePickerView to the caller. Each builder declares a nullable
 * pickerView variable that the layout's button listeners read at click time, after build has
 * assigned it. Confirming calls returnData, which fires the builder's callback, and that callback
 * passes the chosen date to DataCallback as epoch milliseconds. createDayPicker allows only past
 * dates, while createDateTimePicker allows times from now to roughly a year ahead.
 */
@file:JvmName("DatePickerHelper")

package app.ad.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.du.metastar.common.R
import java.util.Calendar

/**
 * Year and month columns are always shown, and the day column only when selectDay is true; hour,
 * minute and second are hidden, and all unit labels are blank.
 */
@Suppress("DEPRECATION")
fun createDayPicker(context:


Context,
                    iSelectListen: DataCallback<Long>,
                    selectDay:


                    Boolean = false): TimePickerView {
    val selectedDate = Calendar.getInstance()
    val startDate = Calendar.getInstance()
    // Calendar months start at 0, so this is April 1, 2020. The range ends at the current moment,
    // which is also the initial selection, so future dates cannot be picked.
    startDate.set(2020, 3, 1)
    // Declared before the builder so the listeners inside setLayoutRes can refer to it; they only
    // run on clicks, when it already holds the built picker.
    var pickerView: TimePickerView? = null

    pickerView = TimePickerBuilder(context) { date, v ->
        iSelectListen.onData(date.time)
    }.setDate(selectedDate).setRangDate(startDate, selectedDate)
        .setLayoutRes(R.layout.pickerview_custom_time) { v ->
            val tvSubmit = v.findViewById<TextView>(R.id.tv_sure)
            val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)

            // returnData hands the wheels' current date to the builder callback, and the dialog
            // closes only after that.
            tvSubmit.setOnClickListener { _ ->
                pickerView?.returnData()
                pickerView?.dismiss()
            }
            // Cancel only dismisses, so onData is not called.
            tvCancel.setOnClickListener { _ -> pickerView?.dismiss() }
        }.setContentTextSize(16).setType(booleanArrayOf(true, true, selectDay, false, false, false))
        .setLabel("", "", "", "", "", "").setLineSpacingMultiplier(3f)
        .setTextColorCenter(ContextCompat.getColor(context, R.color.tv_color_black))
        .setTextColorOut(ContextCompat.getColor(context, R.color.color_999999))
        .setDividerColor(ContextCompat.getColor(context, R.color.line_ed))
        .isDialog(true).build()
    // Only the day and month pickers pass through setupWindow. createDateTimePicker returns
    // without it.
    PickerWindowHelper.setupWindow(pickerView)
    return pickerView
}

/**
 * 用于选择时间的弹窗，时间可精确到时、分
 */
@Suppress("DEPRECATION")
fun createDateTimePicker(context:


                         Context,
                         iSelectListen: DataCallback<Long>): TimePickerView {
    val selectedDate = Calendar.getInstance()
    val startDate = Calendar.getInstance()
    val endDate = Calendar.getInstance()
    // Re-sets the start to the current year, month, day, hour and minute, keeping the seconds and
    // milliseconds from getInstance, so the earliest selectable time is the present.
    startDate.set(
        startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(
            Calendar.DATE
        ), startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE)
    )

    // The end is day 28 of the same month one year on, keeping the current time of day; every
    // month has a 28th, so set never rolls over. Example: opened on the 15th of March, the range
    // ends on the 28th of March of the next year.
    endDate.set(endDate.get(Calendar.YEAR) + 1, endDate.get(Calendar.MONTH), 28)
    var pickerView: TimePickerView? = null
    // Five columns, year through minute, with seconds off; unlike createDayPicker, this builder
    // does not call isDialog.
    pickerView = TimePickerBuilder(context) { date, v ->
        iSelectListen.onData(date.time)
    }.setDate(selectedDate).setRangDate(startDate, endDate)
        .setLayoutRes(R.layout.pickerview_custom_time_live) { v ->
            val tvSubmit = v.findViewById<TextView>(R.id.tv_sure)
            val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
            // The year and month caption views are made invisible but keep their space, and the
            // null-safe calls allow a layout without them.
            val tvYear = v.findViewById<TextView>(R.id.tv_year_name)
            tvYear?.visibility = View.INVISIBLE
            val tvMonth = v.findViewById<TextView>(R.id.tv_month_name)
            tvMonth?.visibility = View.INVISIBLE
            // returnData delivers the chosen date to the builder callback before the dialog is
            // dismissed.
            tvSubmit.setOnClickListener { _ ->
                pickerView?.returnData()
                pickerView?.dismiss()
            }
            tvCancel?.setOnClickListener { _ -> pickerView?.dismiss() }
        }.setContentTextSize(16).setType(booleanArrayOf(true, true, true, true, true, false))
        .setLabel("年", "月", "日", "时", "分", "秒").setLineSpacingMultiplier(3f)
        .setTextColorCenter(ContextCompat.getColor(context, R.color.tv_color_black))
        .setTextColorOut(ContextCompat.getColor(context, R.color.color_999999))
        .setDividerColor(ContextCompat.getColor(context, R.color.line_ed)).build()
    return pickerView
}
