/*
 * Configures a horizontal bar chart with fixed 0 to 500 value axes on both sides and no legend or
 * zoom, and turns a list of Data entries into axis labels. Callers set the bar spacing with
 * setmSpaceForBar and then call setXaxisLabel. That installs a formatter mapping each axis
 * position back to a Data entry and adds dashed limit lines for thresholds inside the chart's
 * range.
 */
package com.galmerio.servicenavigation.customui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.model.json.imagediagnostic.Data;

import java.util.List;

public class ReportConditionHorizontalBarChart extends HorizontalBarChart {
    float mSpaceForBar;
    private final Context mContext;

    public ReportConditionHorizontalBarChart(Context context) {
        super(context);
        mContext = context;
    }

    public ReportConditionHorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ReportConditionHorizontalBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Both value axes span 0 to 500 so bars and limit lines share one scale. The extra right
     * offset of 22 leaves room past the bar ends for values drawn above them.
     */
    @Override
    protected void init() {
        super.init();

        getDescription().setEnabled(false);

        setDrawBarShadow(false);
        setDrawValueAboveBar(true);
        setMaxVisibleValueCount(60);
        setPinchZoom(false);
        setDrawGridBackground(false);

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceMax(5f);
        xAxis.setSpaceMin(5f);

        setExtraRightOffset(22f);

        YAxis yLeftAxis = getAxisLeft();
        yLeftAxis.setDrawAxisLine(true);
        yLeftAxis.setDrawGridLines(false);
        yLeftAxis.setAxisMinimum(0f);
        yLeftAxis.setAxisMaximum(500f);

        YAxis yRightAxis = getAxisRight();
        yRightAxis.setDrawAxisLine(true);
        yRightAxis.setDrawGridLines(false);
        yRightAxis.setAxisMinimum(0f);
        yRightAxis.setAxisMaximum(500f);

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
     * Must run after setmSpaceForBar, because the formatter copies the spacing when it is built.
     * One label is requested per entry. A threshold gets a line only within 50 to 450, so 30 is
     * skipped while 450 is drawn; low lines are yellow and high lines red.
     */
    public void setXaxisLabel(List<Data> data, int lowThreshold, int highThreshold) {
        setScaleEnabled(false);
        getXAxis().setValueFormatter(new ConditionBarFormatter(mContext, data, getmSpaceForBar()));
        getXAxis().setLabelCount(data.size());

        boolean lowCondition = lowThreshold >= 50 && lowThreshold <= 450;
        boolean highCondition = highThreshold >= 50 && highThreshold <= 450;

        setLimitLine(lowThreshold, lowCondition, R.color.yellow_100);
        setLimitLine(highThreshold, highCondition, R.color.colorRed);
    }

    /**
     * Adds nothing when condition is false. The threshold parameter carries both low and high
     * values despite its name.
     */
    private void setLimitLine(int lowThreshold, boolean condition, int color) {
        if (condition) {
            LimitLine ll1 = new LimitLine(lowThreshold);
            ll1.setLineWidth(2f);
            ll1.enableDashedLine(10f, 10f, 0f);
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            ll1.setTextSize(10f);
            ll1.setLineColor(ContextCompat.getColor(getContext(), color));
            getAxisLeft().addLimitLine(ll1);
        }
    }

    public static class ConditionBarFormatter extends ValueFormatter {


        private final List<Data> dataList;
        private final float mSpaceForBar;
        private final Context context;

        public ConditionBarFormatter(Context context, List<Data> dataList, float mSpaceForBar) {
            this.dataList = dataList;
            this.mSpaceForBar = mSpaceForBar;
            this.context = context;
        }

        /**
         * Dividing the axis value by the spacing truncated to an int gives the list index, so with
         * spacing 10 the value 20 maps to entry 2. Values below 0 or above 500, outside the axis
         * range, get a second line marking them abnormal.
         */
        @Override
        public String getFormattedValue(float value) {
            int position = (int) (value / (int) mSpaceForBar);
            int dataValue = dataList.get(position).getValueInt();

            String containerName = dataList.get(position).getName();

            if (dataValue < 0 || dataValue > 500) {
                return containerName + "\n" + context.getString(R.string.abnormal_value_data_condition);
            }
            return containerName;
        }
    }
}
