// Stand-in for MPAndroidChart (not on Maven Central): the members the data board calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.ArrayList;
import java.util.List;

/** The chart's lines, with the range of their values. */
public class LineData {
    private final List<ILineDataSet> dataSets;
    private float xMax;
    private float yMax;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<>() : dataSets;
        notifyDataChanged();
    }

    public int getDataSetCount() { return dataSets.size(); }

    public ILineDataSet getDataSetByIndex(int index) { return dataSets.get(index); }

    public List<ILineDataSet> getDataSets() { return dataSets; }

    public float getXMax() { return xMax; }

    public float getYMax() { return yMax; }

    public void notifyDataChanged() {
        // Maxima start at 0 here, so all-negative values give 0; MPAndroidChart starts them at
        // -Float.MAX_VALUE instead.
        xMax = 0;
        yMax = 0;
        for (ILineDataSet set : dataSets) {
            for (Entry e : set.getValues()) {
                xMax = Math.max(xMax, e.getX());
                yMax = Math.max(yMax, e.getY());
            }
        }
    }
}
