// Stand-in for formatter.DateFormatter of the K-line chart library com.appheader.zhxf.klinechart (a fork of
// fujianlian/KLineChart, not served by any registry): dates as yyyy/MM/dd.
package com.appheader.zhxf.klinechart.formatter;

import com.appheader.zhxf.klinechart.base.IDateTimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter implements IDateTimeFormatter {
    @Override
    public String format(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date);
    }
}
