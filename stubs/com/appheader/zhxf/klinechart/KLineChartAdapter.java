// Stand-in for KLineChartAdapter of the K-line chart library com.appheader.zhxf.klinechart (a fork of
// fujianlian/KLineChart, not served by any registry): the bars KLineChartView draws, oldest first. The view reads
// them when it draws, so callers redraw it with KLineChartView.notifyChanged() after a change. Only the members the
// app calls.
package com.appheader.zhxf.klinechart;

import java.util.ArrayList;
import java.util.List;

public class KLineChartAdapter {
    private final List<KLineEntity> datas = new ArrayList<>();

    public int getCount() {
        return datas.size();
    }

    public KLineEntity getItem(int position) {
        return datas.get(position);
    }

    /** Appends the bars after the ones already held. */
    public void addFooterData(List<KLineEntity> data) {
        if (data != null) {
            datas.addAll(data);
        }
    }

    public void changeItem(int position, KLineEntity data) {
        datas.set(position, data);
    }
}
