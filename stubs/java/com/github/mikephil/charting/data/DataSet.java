// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps entries in the given list and scans them on each query; unlike MPAndroidChart,
 * setValueTextSize stores the size unconverted rather than turning dp into pixels, and values
 * start hidden where the library draws them by default.
 */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    protected List<T> mEntries;
    private final String mLabel;
    private final List<Integer> mColors = new ArrayList<>();
    private ValueFormatter mValueFormatter;
    private float mValueTextSize;
    private boolean mDrawValues;
    private boolean mDrawIcons;
    private boolean mHighlightEnabled = true;

    public DataSet(List<T> entries, String label) {
        mEntries = entries;
        mLabel = label;
    }

    public void setValues(List<T> entries) {
        mEntries = entries;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    @Override
    public List<T> getEntriesForXValue(float xValue) {
        List<T> matches = new ArrayList<>();
        for (T e : mEntries) {
            if (e.getX() == xValue) {
                matches.add(e);
            }
        }
        return matches;
    }

    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : mEntries) {
            min = Math.min(min, e.getY());
        }
        return min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mEntries) {
            max = Math.max(max, e.getY());
        }
        return max;
    }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public void setColors(int... colors) {
        mColors.clear();
        for (int c : colors) {
            mColors.add(c);
        }
    }

    public void setColors(List<Integer> colors) {
        mColors.clear();
        mColors.addAll(colors);
    }

    @Override
    public void setValueFormatter(ValueFormatter f) {
        mValueFormatter = f;
    }

    @Override
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public void setDrawIcons(boolean enabled) {
        mDrawIcons = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    @Override
    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }
}
