// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public interface IDataSet<T extends Entry> {

    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** All entries whose x equals xValue, in data set order; empty if none. */
    List<T> getEntriesForXValue(float xValue);

    float getYMin();

    float getYMax();

    void setValueFormatter(ValueFormatter f);

    void setValueTextSize(float size);

    void setDrawValues(boolean enabled);

    boolean isHighlightEnabled();
}
