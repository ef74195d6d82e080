// Stand-in for DataHelper of the K-line chart library com.appheader.zhxf.klinechart (a fork of fujianlian/KLineChart,
// not served by any registry): computes the indicators the stand-in KLineChartView draws over the candles, the
// moving averages MA5/MA10/MA30 (Status.MA) and the Bollinger band over 20 bars, 2 standard deviations (Status.BOLL).
// Over the first bars an average covers the bars there are.
package com.appheader.zhxf.klinechart;

import java.util.List;

public class DataHelper {

    public static void calculate(List<KLineEntity> datas) {
        for (int i = 0; i < datas.size(); i++) {
            KLineEntity point = datas.get(i);
            point.MA5Price = average(datas, i, 5);
            point.MA10Price = average(datas, i, 10);
            point.MA30Price = average(datas, i, 30);
            float mb = average(datas, i, 20);
            int from = Math.max(0, i - 19);
            double sum = 0;
            for (int j = from; j <= i; j++) {
                double d = datas.get(j).Close - mb;
                sum += d * d;
            }
            float md = (float) Math.sqrt(sum / (i - from + 1));
            point.mb = mb;
            point.up = mb + 2 * md;
            point.dn = mb - 2 * md;
        }
    }

    /** Average close of the bars i-n+1..i (or 0..i when there are fewer). */
    private static float average(List<KLineEntity> datas, int i, int n) {
        int from = Math.max(0, i - n + 1);
        float sum = 0;
        for (int j = from; j <= i; j++) {
            sum += datas.get(j).Close;
        }
        return sum / (i - from + 1);
    }
}
