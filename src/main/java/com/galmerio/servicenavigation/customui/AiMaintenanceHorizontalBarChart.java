/*
 * Horizontal bar chart preset for percentages: both value axes are fixed to 0–100 with percent
 * labels, and the category axis has one label slot per maintenance item. setmSpaceForBar stores a
 * spacing value that setXaxisLabel passes to the label formatter, so it must be set before
 * setXaxisLabel to have any effect. setXaxisLabel also installs a custom axis renderer and turns
 * scaling off.
 */
package com.galmerio.servicenavigation.customui;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.model.MaintenanceDataItem;

import java.util.ArrayList;

public class AiMaintenanceHorizontalBarChart extends HorizontalBarChart {

    float mSpaceForBar;

    public AiMaintenanceHorizontalBarChart(Context context) {
        super(context);
    }

    public AiMaintenanceHorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AiMaintenanceHorizontalBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();

        setDrawBarShadow(false);
        setDrawValueAboveBar(true);

        // if more than 60 entries are displayed in the chart, no values will be drawn
        setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        setPinchZoom(false);

        setDrawGridBackground(false);

        // In this chart the x axis holds the bar categories and the two y axes hold the values.
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps one label per bar index, and the 5-unit space at each end pads
        // the first and last bars away from the axis ends.
        xAxis.setGranularity(1f);
        xAxis.setSpaceMax(5f);
        xAxis.setSpaceMin(5f);

        YAxis leftAxis = getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        float minAxixValue = 0f;
        leftAxis.setAxisMinimum(minAxixValue);
        // A fixed 0–100 range with six forced labels gives steps of 20: 0, 20, 40, 60, 80, 100.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setGranularity(1f);
        leftAxis.setValueFormatter(new PercentValueFormatter());
        leftAxis.setLabelCount(6, true);

        // The right axis repeats the 0–100 percent scale, so both value axes read the same.
        YAxis rightAxis = getAxisRight();
        float bottom = 0f;
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setValueFormatter(new PercentValueFormatter());
        rightAxis.setAxisMinimum(bottom);
        rightAxis.setAxisMaximum(100f);
        leftAxis.setGranularity(1f);
        rightAxis.setLabelCount(6);

        // Extra right padding in dp leaves room for value text drawn past the end of long bars.
        setExtraRightOffset(22f);
        setFitBars(true);
        animateY(500);
        getLegend().setEnabled(false);
        setNoDataText(getContext().getString(R.string.no_chart_available));
    }

    /**
     * Overloads the library's setDescription with a plain-text version that builds a new
     * Description on each call.
     */
    public void setDescription(String text) {
        Description description = new Description();
        description.setText(text);
        setDescription(description);
    }

    public void setmSpaceForBar(float mSpaceForBar) {
        this.mSpaceForBar = mSpaceForBar;
    }

    public float getmSpaceForBar() {
        return mSpaceForBar;
    }

    /**
     * The renderer uses the right-axis transformer in MAINTENANCE mode, and the axis gets one
     * label per item, formatted with the stored bar spacing.
     */
    public void setXaxisLabel(ArrayList<MaintenanceDataItem> items, Context context) {
        setXAxisRenderer(new CustomDataErrorXAxisRenderer(getViewPortHandler(), getXAxis(), getTransformer(YAxis.AxisDependency.RIGHT), this, CustomDataErrorXAxisRenderer.DATA_ERROR_RENDER.MAINTENANCE));
        getXAxis().setLabelCount(items.size());
        getXAxis().setValueFormatter(new MaintenanceFormater(items, getmSpaceForBar(), context));
        setScaleEnabled(false);
    }

}
