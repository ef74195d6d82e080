// Stand-in for KLineEntity of the K-line chart library com.appheader.zhxf.klinechart (a fork of fujianlian/KLineChart,
// not served by any registry): one bar of the chart. The app fills Date, Open, High, Low, Close and Volume;
// DataHelper.calculate fills the moving averages and Bollinger band that KLineChartView draws over the candles.
package com.appheader.zhxf.klinechart;

public class KLineEntity {
    public String Date;
    public float Open;
    public float High;
    public float Low;
    public float Close;
    public float Volume;

    public float MA5Price;
    public float MA10Price;
    public float MA30Price;

    public float up;
    public float mb;
    public float dn;
}
