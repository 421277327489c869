/*
 * Stacked bar chart preset: values are drawn inside the bars, a touch highlights a single stack
 * segment, the right axis is off, the left axis starts at zero, and the legend sits horizontally
 * at the bottom left. setXAxisLabels maps bar indices to text labels and spaces them by an
 * interval. It also attaches a marker view that receives both the labels and the bar entries, so
 * the marker can describe the touched bar.
 */
package com.galmerio.servicenavigation.customui;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.common.Defines;

import java.util.ArrayList;

public class AiStackBarChart extends BarChart {

    private CustomBarMarkerView markerView;

    public AiStackBarChart(Context context) {
        super(context);
    }

    public AiStackBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AiStackBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();

        getDescription().setEnabled(false);

        // if more than 40 entries are displayed in the chart, no values will be drawn
        setMaxVisibleValueCount(40);

        // scaling can now only be done on x- and y-axis separately
        setPinchZoom(false);
        setDrawGridBackground(false);

        setDrawBarShadow(false);
        // Values go inside the stacked segments rather than above the bar.
        setDrawValueAboveBar(false);
        // False lets a touch highlight one stack segment instead of the whole bar.
        setHighlightFullBarEnabled(false);

        setFitBars(true);

        setLeftYaxis();

        YAxis rightAxis = getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(Defines.XAXIS_ROTATION_ANGLE);

        setLegend();
        setNoDataText(getContext().getString(R.string.no_chart_available));
    }

    /**
     * A minimum of zero makes every stack start at the baseline.
     */
    private void setLeftYaxis() {
        YAxis leftAxis = getAxisLeft();
        leftAxis.setAxisMinimum(0);
        leftAxis.setDrawGridLines(false);
    }

    /**
     * Places the legend outside and below the plot, with 8 dp forms, 4 dp between each form and
     * its text, and 6 dp between entries.
     */
    private void setLegend() {
        Legend l = getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);
    }

    /**
     * Granularity and label count both come from the interval; for example, 24 labels with
     * interval 4 keep labels at least 4 indices apart and request 6 of them. An interval of 0
     * makes the division throw. Scaling is turned off at the end.
     */
    public void setXAxisLabels(ArrayList<String> values, ArrayList<BarEntry> dataValues, int interval) {
        getXAxis().setValueFormatter(new IndexAxisValueFormatter(values));
        getXAxis().setGranularity(interval);
        getXAxis().setLabelCount(values.size() / interval);
        markerView = new CustomBarMarkerView(getContext(), R.layout.custom_life_count_marker_view, values, dataValues);
        markerView.setFormat("%d");
        markerView.setChartView(this);
        setMarker(markerView);
        setScaleEnabled(false);
    }
}
