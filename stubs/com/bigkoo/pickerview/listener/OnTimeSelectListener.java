// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): called by
// TimePickerView.returnData() with the date the wheels show.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
