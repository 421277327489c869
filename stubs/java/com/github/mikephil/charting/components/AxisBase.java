// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores each setting without effect; unlike MPAndroidChart, setLabelCount keeps counts outside 2
 * to 25 rather than clamping, and grid lines, axis line and labels start off instead of on.
 */
public abstract class AxisBase extends ComponentBase {

    protected ValueFormatter mAxisValueFormatter;
    protected boolean mDrawGridLines;
    protected boolean mDrawAxisLine;
    protected boolean mDrawLabels;
    protected float mGranularity;
    protected int mLabelCount;
    protected boolean mForceLabels;
    protected float mAxisMinimum;
    protected float mAxisMaximum;
    protected boolean mCustomAxisMin;
    protected boolean mCustomAxisMax;
    protected float mSpaceMin;
    protected float mSpaceMax;
    protected final List<LimitLine> mLimitLines = new ArrayList<>();

    public void setValueFormatter(ValueFormatter f) {
        mAxisValueFormatter = f;
    }

    public ValueFormatter getValueFormatter() {
        return mAxisValueFormatter;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public void setSpaceMin(float space) {
        mSpaceMin = space;
    }

    public void setSpaceMax(float space) {
        mSpaceMax = space;
    }

    public void addLimitLine(LimitLine l) {
        mLimitLines.add(l);
    }
}
