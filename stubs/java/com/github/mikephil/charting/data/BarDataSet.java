// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private String[] mStackLabels;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setStackLabels(String[] labels) {
        mStackLabels = labels;
    }
}
