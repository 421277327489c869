/*
 * Horizontal bar chart preset for unit values on a fixed 0–100 scale, with no description, legend
 * or grid lines and 5 units of padding at both ends of the category axis. setmSpaceForBar stores a
 * spacing that setXaxisLabel hands to a UnitBarFormatter built from the given items, so the
 * spacing must be set first. setXaxisLabel also turns off scaling.
 */
package com.galmerio.servicenavigation.customui;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.model.json.aidiagnostic.CurrentUnit;

import java.util.ArrayList;

public class AiUnitHorizontalBarChart extends HorizontalBarChart {

    float mSpaceForBar;

    public AiUnitHorizontalBarChart(Context context) {
        super(context);
    }

    public AiUnitHorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AiUnitHorizontalBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        getDescription().setEnabled(false);
        setDrawBarShadow(false);
        setDrawValueAboveBar(true);

        // if more than 60 entries are displayed in the chart, no values will be drawn
        setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        setPinchZoom(false);

        setDrawGridBackground(false);

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // Keeps the first and last bars 5 units away from the ends of the category axis.
        float spaced = 5f;
        xAxis.setSpaceMax(spaced);
        xAxis.setSpaceMin(spaced);

        // Extra right padding in dp leaves room for values drawn past the end of the bars.
        setExtraRightOffset(22f);

        YAxis leftAxis = getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(false);
        float minAxixValue = 0f;
        leftAxis.setAxisMinimum(minAxixValue);
        // Both value axes are pinned to 0–100, so bar lengths do not rescale with the data.
        leftAxis.setAxisMaximum(100f);

        YAxis rightAxis = getAxisRight();
        float bottom = 0f;
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(bottom);
        rightAxis.setAxisMaximum(100f);
        setFitBars(true);
        animateY(500);
        getLegend().setEnabled(false);
        setNoDataText(getContext().getString(R.string.no_chart_available));
    }

    public void setmSpaceForBar(float mSpaceForBar) {
        this.mSpaceForBar = mSpaceForBar;
    }

    public float getmSpaceForBar() {
        return mSpaceForBar;
    }

    /**
     * Keeps the default axis renderer and sets no label count. The spacing float is passed by
     * value, so a later setmSpaceForBar call does not reach this formatter.
     */
    public void setXaxisLabel(ArrayList<CurrentUnit> items, Context context) {
        setScaleEnabled(false);
        ValueFormatter xAxisFormatter = new UnitBarFormatter(items, getmSpaceForBar(), context);
        getXAxis().setValueFormatter(xAxisFormatter);
    }

}
