/*
 * MPAndroidChart bar chart with fixed styling applied in init: a bottom x axis with rotated
 * labels, no grid lines, both y axes starting at zero with the right one unlabelled, a vertical
 * animation and a no-data message. setXAxisLabelFormat maps bar indices to text labels, attaches a
 * marker that shows them and turns scaling off. setTimeInterval changes the label spacing and
 * turns scaling back on, so calling it afterwards overrides that.
 */
package com.galmerio.servicenavigation.customui;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.common.Defines;

import java.util.ArrayList;

public class AiBarChart extends BarChart {

    private CustomBarMarkerView markerView;

    public AiBarChart(Context context) {
        super(context);
    }

    public AiBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AiBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The library's constructors call init, so these settings apply on every construction path.
     */
    @Override
    protected void init() {
        super.init();

        setDrawBarShadow(false);
        setDrawValueAboveBar(true);
        getDescription().setEnabled(false);

        // if more than 60 entries are displayed in the chart, no values will be drawn
        setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        setPinchZoom(false);

        setDrawGridBackground(false);

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(Defines.XAXIS_ROTATION_ANGLE);

        YAxis leftAxis = getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        float top = 15f;
        // Leaves 15 percent extra room above the tallest bar so the values drawn above the bars
        // fit.
        leftAxis.setSpaceTop(top);
        float minAxixValue = 0f;
        leftAxis.setAxisMinimum(minAxixValue);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setSpaceTop(15f);
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);

        animateY(500);
        setFitBars(true);

        // Shown in place of bars while the chart has no data.
        setNoDataText(getContext().getString(R.string.no_chart_available));
    }

    /**
     * Granularity sets the minimum gap between labels; for example, step 7 on daily indices labels
     * at most every seventh bar. fitScreen resets any zoom before scaling is turned on.
     */
    public void setTimeInterval(float step) {
        getXAxis().setGranularity(step);
        fitScreen();
        setScaleEnabled(true);
    }

    public void setXAxisLabelFormat(ArrayList<String> values, int step) {
        getXAxis().setValueFormatter(new IndexAxisValueFormatter(values));
        // Requests about one label per step entries; for example, 30 labels with step 5 request 6.
        // Because of the integer division, a step of 0 throws ArithmeticException.
        getXAxis().setLabelCount(values.size() / step);

        markerView = new CustomBarMarkerView(getContext(), R.layout.custom_marker_view, values);
        markerView.setFormat("%d");
        markerView.setChartView(this);
        setMarker(markerView);

        // Scaling stays off until setTimeInterval is called after this.
        setScaleEnabled(false);
    }
}
