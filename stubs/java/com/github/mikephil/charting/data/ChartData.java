// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected List<T> mDataSets;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    /** Largest y over all data sets; -Float.MAX_VALUE when there are no entries. */
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            max = Math.max(max, set.getYMax());
        }
        return max;
    }

    /** Smallest y over all data sets; Float.MAX_VALUE when there are no entries. */
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T set : mDataSets) {
            min = Math.min(min, set.getYMin());
        }
        return min;
    }

    public void notifyDataChanged() {
        // Min and max are computed when asked, so there is nothing to refresh.
    }

    public void setValueFormatter(ValueFormatter f) {
        for (T set : mDataSets) {
            set.setValueFormatter(f);
        }
    }

    public void setValueTextSize(float size) {
        for (T set : mDataSets) {
            set.setValueTextSize(size);
        }
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }
}
