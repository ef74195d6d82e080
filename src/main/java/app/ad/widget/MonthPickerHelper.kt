/*
 * Builds a year-and-month picker dialog whose custom layout lets the user switch between month
 * mode and day mode before confirming. Switching changes only the timeFormat field and the
 * visibility of the day wheel and its label. On confirm, returnData fires the builder callback,
 * which passes the selected time in epoch milliseconds, together with the current timeFormat, to
 * TimeSelectListener. timeFormat lives on the helper instance, so pickers built by the same
 * MonthPickerHelper share it, and each layout callback resets it to month mode.
 */
package app.ad.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.contrarywind.view.WheelView
import com.du.metastar.common.R
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

class MonthPickerHelper {

    /**
     * createMonthPicker uses Long epoch milliseconds for data and passes timeFormat as timeType.
     */
    interface TimeSelectListener<T> {
        fun onTimeSelected(data: T, timeType: String)
    }

    /**
     * A pattern string that is handed to the listener and not applied here: "yyyy-MM" in month
     * mode, "yyyy-MM-dd" in day mode.
     */
    private var timeFormat = "yyyy-MM"

    @Suppress("DEPRECATION")
    fun createMonthPicker(context: Context, selectTimeListen:


    TimeSelectListener<Long>): TimePickerView {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // Month index 4 is May, so the range runs from May 1, 2022 to the present moment, which is
        // also the initial selection.
        startDate.set(2022, 4, 1)
        var pickerView: TimePickerView? = null
        // The callback reads timeFormat when it fires, so it reports the mode chosen last before
        // confirming.
        pickerView = TimePickerBuilder(context) { date, v ->
            selectTimeListen.onTimeSelected(date.time, timeFormat)
        }.setDate(selectedDate).setRangDate(startDate, selectedDate)
            .setLayoutRes(R.layout.pickerview_time_custom_for_my_account, object : CustomListener {
                override fun customLayout(v: View?) {
                    val tvSubmit = v?.findViewById<TextView>(R.id.tv_sure)
                    val tvCancel = v?.findViewById<ImageView>(R.id.iv_close)
                    val month = v?.findViewById<TextView>(R.id.tv_monthly_check)
                    val day = v?.findViewById<TextView>(R.id.tv_day_check)
                    val dayWheel = v?.findViewById<WheelView>(R.id.day)
                    val dayName = v?.findViewById<TextView>(R.id.tv_day_name)
                    // Day mode changes only the format string and the visibility of the day wheel
                    // and its label; the columns set through setType stay as they are.
                    fun onDayCheckedClick(month: TextView?, day: TextView?, v: View) {
                        timeFormat = "yyyy-MM-dd"
                        month?.isSelected = false
                        day?.isSelected = true
                        dayWheel?.visibility = View.VISIBLE
                        dayName?.visibility = View.VISIBLE
                    }
                    // The getter lambdas read pickerView at click time, when build has already
                    // assigned it.
                    fun onCancelClick(get: () -> TimePickerView?, v: View) {
                        get()?.dismiss()
                    }
                    fun onMonthCheckedClick(month: TextView?, day: TextView?, v: View) {
                        timeFormat = "yyyy-MM"
                        month?.isSelected = true
                        day?.isSelected = false
                        dayWheel?.visibility = View.GONE
                        dayName?.visibility = View.GONE
                    }
                    // returnData fires the selection callback first; the dialog is dismissed
                    // afterwards.
                    fun onConfirmClick(get: () -> TimePickerView?, v: View) {
                        get()?.returnData()
                        get()?.dismiss()
                    }
                    // Each new layout starts in month mode, overwriting a "yyyy-MM-dd" left in the
                    // shared field by an earlier picker from this helper.
                    month?.isSelected = true
                    day?.isSelected = false
                    timeFormat = "yyyy-MM"
                    tvSubmit?.setOnClickListener { v -> onConfirmClick({ pickerView }, v) }
                    month?.setOnClickListener { v ->
                        onMonthCheckedClick(
                            month,
                            day,
                            v
                        )
                    }
                    day?.setOnClickListener { v -> onDayCheckedClick(month, day, v) }
                    tvCancel?.setOnClickListener { v -> onCancelClick({ pickerView }, v) }
                }
            })
            .setContentTextSize(16).setType(booleanArrayOf(true, true, false, false, false, false))
            .setLabel("", "", "", "", "", "").setLineSpacingMultiplier(5f)
            .setTextColorCenter(ContextCompat.getColor(context, R.color.tv_color_black))
            .setTextColorOut(ContextCompat.getColor(context, R.color.color_999999))
            .setDividerColor(ContextCompat.getColor(context, R.color.line_ed))
            .isDialog(true).build()
        // Applied after build, as in createDayPicker, and only once the picker exists.
        PickerWindowHelper.setupWindow(pickerView)
        return pickerView
    }


}
