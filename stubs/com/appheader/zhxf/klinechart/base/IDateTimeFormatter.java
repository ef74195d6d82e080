// Stand-in for base.IDateTimeFormatter of the K-line chart library com.appheader.zhxf.klinechart (a fork of
// fujianlian/KLineChart, not served by any registry).
package com.appheader.zhxf.klinechart.base;

import java.util.Date;

public interface IDateTimeFormatter {
    String format(Date date);
}
