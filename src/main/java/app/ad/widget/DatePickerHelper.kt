@file:JvmName("DatePickerHelper")

package app.ad.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import c1.c_2
import com.du.metastar.common.R
import y0.b_2
import java.util.Calendar

@Suppress("DEPRECATION")
fun createDayPicker(context:


Context,
                    iSelectListen: DataCallback<Long>,
                    selectDay:


                    Boolean = false): c_2 {
    val selectedDate = Calendar.getInstance()
    val startDate = Calendar.getInstance()
    // Calendar months are zero-based, so 3 is the fourth month. Hour and minute keep the current
    // time.
    startDate.set(2020, 3, 1)
    // The picker is assigned only after the builder returns. The click listeners read pickerView
    // when clicked, and the safe calls cover any click that comes before assignment.
    var pickerView: c_2? = null

    pickerView = b_2(context) { date, v ->
        iSelectListen.onData(date.time)
    }.l(selectedDate).x(startDate, selectedDate)
        .s(R.layout.pickerview_custom_time) { v ->
            val tvSubmit = v.findViewById<TextView>(R.id.tv_sure)
            val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)

            tvSubmit.setOnClickListener { _ ->
                pickerView?.H()
                pickerView?.f()
            }
            tvCancel.setOnClickListener { _ -> pickerView?.f() }
        }.k(16).J(booleanArrayOf(true, true, selectDay, false, false, false))
        .r("", "", "", "", "", "").t(3f)
        .B(ContextCompat.getColor(context, R.color.tv_color_black))
        .C(ContextCompat.getColor(context, R.color.color_999999))
        .n(ContextCompat.getColor(context, R.color.line_ed))
        .f(true).b()
    // Only the day and month pickers pass through setupDialog. createDateTimePicker returns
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
                         iSelectListen: DataCallback<Long>): c_2 {
    val selectedDate = Calendar.getInstance()
    val startDate = Calendar.getInstance()
    val endDate = Calendar.getInstance()
    startDate.set(
        startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(
            Calendar.DATE
        ), startDate.get(Calendar.HOUR), startDate.get(Calendar.MINUTE)
    )

    // Day 28 exists in every month, so the end never rolls over. For example, starting on the 31st
    // of a month gives the 28th of the same month next year.
    endDate.set(endDate.get(Calendar.YEAR) + 1, endDate.get(Calendar.MONTH), 28)
    var pickerView: c_2? = null
    pickerView = b_2(context) { date, v ->
        iSelectListen.onData(date.time)
    }.l(selectedDate).x(startDate, endDate)
        .s(R.layout.pickerview_custom_time_live) { v ->
            val tvSubmit = v.findViewById<TextView>(R.id.tv_sure)
            val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
            val tvYear = v.findViewById<TextView>(R.id.tv_year_name)
            // INVISIBLE keeps the labels' space in the layout, unlike GONE. The safe calls allow
            // layouts without these views.
            tvYear?.visibility = View.INVISIBLE
            val tvMonth = v.findViewById<TextView>(R.id.tv_month_name)
            tvMonth?.visibility = View.INVISIBLE
            tvSubmit.setOnClickListener { _ ->
                pickerView?.H()
                pickerView?.f()
            }
            tvCancel?.setOnClickListener { _ -> pickerView?.f() }
        }.k(16).J(booleanArrayOf(true, true, true, true, true, false))
        .r("年", "月", "日", "时", "分", "秒").t(3f)
        .B(ContextCompat.getColor(context, R.color.tv_color_black))
        .C(ContextCompat.getColor(context, R.color.color_999999))
        .n(ContextCompat.getColor(context, R.color.line_ed)).b()
    return pickerView
}
