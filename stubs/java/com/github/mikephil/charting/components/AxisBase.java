// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {

    protected ValueFormatter mAxisValueFormatter;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled = false;
    protected int mLabelCount = 6;
    protected boolean mForceLabels = false;
    protected float mAxisMinimum = 0f;
    protected float mAxisMaximum = 0f;
    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;
    protected float mSpaceMin = 0f;
    protected float mSpaceMax = 0f;
    protected final List<LimitLine> mLimitLines = new ArrayList<>();

    public void setValueFormatter(ValueFormatter f) {
        mAxisValueFormatter = f;
    }

    /** The formatter set by the app, or a plain one that prints the value. */
    public ValueFormatter getValueFormatter() {
        if (mAxisValueFormatter == null) {
            mAxisValueFormatter = new ValueFormatter() { };
        }
        return mAxisValueFormatter;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    public void setLabelCount(int count) {
        mLabelCount = count;
        mForceLabels = false;
    }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public boolean isAxisMinCustom() {
        return mCustomAxisMin;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public boolean isAxisMaxCustom() {
        return mCustomAxisMax;
    }

    public void setSpaceMin(float space) {
        mSpaceMin = space;
    }

    public float getSpaceMin() {
        return mSpaceMin;
    }

    public void setSpaceMax(float space) {
        mSpaceMax = space;
    }

    public float getSpaceMax() {
        return mSpaceMax;
    }

    public void addLimitLine(LimitLine l) {
        mLimitLines.add(l);
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }
}
