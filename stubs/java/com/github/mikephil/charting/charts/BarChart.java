// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {

    // No field initialisers here: init() runs from the Chart constructor, before they would run.
    protected boolean mDrawBarShadow;
    protected boolean mDrawValueAboveBar;
    protected boolean mHighlightFullBarEnabled;
    protected boolean mFitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }
}
