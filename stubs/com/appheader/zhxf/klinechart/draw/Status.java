// Stand-in for draw.Status of the K-line chart library com.appheader.zhxf.klinechart (a fork of fujianlian/KLineChart,
// not served by any registry): what the main chart draws over the candles.
package com.appheader.zhxf.klinechart.draw;

public enum Status {
    MA, BOLL, NONE
}
