// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): the settings that
// TimePickerBuilder collects and TimePickerView reads.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    /** Selected date on opening; null means now. */
    public Calendar date;
    /** Range; null ends mean 1900-01-01 00:00:00 and 2100-12-31 23:59:59. */
    public Calendar startDate;
    public Calendar endDate;
    /** Custom layout (0 = a plain row of wheels) and its callback. */
    public int layoutRes;
    public CustomListener customListener;
    /** Which of year, month, day, hour, minute, second are shown. */
    public boolean[] type = {true, true, true, false, false, false};
    /** Labels drawn after the selected value of year, month, day, hour, minute, second. */
    public String[] labels = {"年", "月", "日", "时", "分", "秒"};
    public int textSizeContent = 18; // sp
    public float lineSpacingMultiplier = 1.6f;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public int dividerColor = 0xFFD5D5D5;
    /** true: shown in a Dialog; false: laid over the activity's content at the bottom. */
    public boolean isDialog;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
