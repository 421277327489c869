/*
 * Compound view that inflates a layout holding a line chart and a date range picker, and exposes
 * both through getters so callers can fill the chart and react to range changes. Only the
 * attribute-set constructor inflates the layout; with the other constructors both getters return
 * null.
 */
package com.galmerio.servicenavigation.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmerio.servicenavigation.R;

public class AILineChart extends RelativeLayout {

    private LineChart lineChart;

    private AIDateRangePicker dateRangePicker;

    public AILineChart(Context context) {
        super(context);
    }

    public AILineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AILineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If the inflater service is unavailable, nothing is inflated and both fields stay null.
        if (inflater != null) {
            View layout = inflater.inflate(R.layout.layout_ai_linechart, this, true);
            lineChart = layout.findViewById(R.id.lineChart);
            dateRangePicker = layout.findViewById(R.id.datePicker);
        }
    }

    public AIDateRangePicker getDateRangePicker() {
        return dateRangePicker;
    }

    public LineChart getLineChart() {
        return lineChart;
    }
}
