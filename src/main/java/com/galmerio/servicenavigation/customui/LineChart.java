/*
 * Configures a line chart with a bottom x axis, no right axis and a short x animation, and adds
 * helpers for axis bounds, formats and date labels. Each setLineChartData call builds a fresh
 * marker bound to this chart. Markers stay hidden until the user first selects a value.
 * getListDates produces per-day labels that setXAxisLabel then maps to x indices.
 */
package com.galmerio.servicenavigation.customui;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.common.Defines;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LineChart extends com.github.mikephil.charting.charts.LineChart {

    /**
     * Assigned in init(), which the library's constructors call; giving these fields initializers
     * would reset them after super() returns.
     */
    private XAxis xAxis;
    private YAxis yAxis;
    private CustomMarkerView mv;

    public LineChart(Context context) {
        super(context);
    }
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();

        xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        yAxis = getAxisLeft();

        getAxisRight().setEnabled(false);

        // Animates the x axis for 500 ms each time init runs, which is during construction.
        animateX(500);

        getXAxis().setLabelRotationAngle(Defines.XAXIS_ROTATION_ANGLE);
        setNoDataText(getContext().getString(R.string.no_chart_available));

    }

    public void setChartDescription(String sDescription) {
        Description description = new Description();
        description.setText(sDescription);
        setDescription(description);
    }

    public void setYChartBounds(float min, float max) {
        yAxis.setAxisMinimum(min);
        yAxis.setAxisMaximum(max);
    }
    public YAxis getyAxis() {
        return yAxis;
    }

    public CustomMarkerView getCustomMarker() {
        return mv;
    }

    /**
     * Single-value marker variant; the other overload uses the list layout and needs the data sets
     * so it can list matching values.
     */
    public void setLineChartData(LineData data) {
        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        mv = new CustomMarkerView(this.getContext(), R.layout.custom_marker_view);

        // set the marker to the chart
        mv.setChartView(this);
        setMarker(mv);
        setData(data);
        // Markers stay off until the first selection turns them on; after that the listener never
        // turns them off again.
        setDrawMarkers(false);
        setScaleEnabled(false);
        setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                setDrawMarkers(true);
            }

            @Override
            public void onNothingSelected() {
            }
        });

    }

    /**
     * dataSets should be the sets drawn in data, since the marker compares each of them against
     * the touched value.
     */
    public void setLineChartData( LineData data, ArrayList<ILineDataSet> dataSets) {
        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        mv = new CustomMarkerView(this.getContext(), R.layout.custom_marker_view_list, dataSets);

        // set the marker to the chart
        mv.setChartView(this);
        setMarker(mv);
        setData(data);
        setDrawMarkers(false);
        setScaleEnabled(false);
        setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                setDrawMarkers(true);
            }

            @Override
            public void onNothingSelected() {
            }
        });

    }

    public ArrayList<String> getListDates(Calendar startDate, Calendar endDate) {
        Calendar s = Calendar.getInstance();

        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        // Works on a copy so the caller's startDate is not advanced.
        s.setTimeInMillis(startDate.getTimeInMillis());

        ArrayList<String> dateList = new ArrayList<>();

        // Both ends are inclusive, with one label per day. The check compares full timestamps, so
        // if start's time of day is later than end's, the end day is left out.
        while (!s.after(endDate)) {
            String label = dateFormatter.format(new Date(s.getTimeInMillis()));
            s.add(Calendar.DATE, 1);
            dateList.add(label);
        }
        return dateList;
    }

    public void setYAxisFormat(final String format) {
        yAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Truncates and appends the suffix, e.g. 42.7 with "%" gives "42%".
                return (int)value + format;
            }
        });
    }

    public void setYAxisMinimum(float value) {
        yAxis.setAxisMinimum(value);
    }

    public void setXAxisLabel(ArrayList<String> dateList, int frequency){
        xAxis.setValueFormatter(new IndexAxisValueFormatter(dateList));
        // frequency must be positive. For example, 30 dates with frequency 7 give 4 labels at
        // steps of 7 over an axis from 0 to 30, one past the last index.
        xAxis.setLabelCount(dateList.size() / frequency);
        xAxis.setGranularity(frequency);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(dateList.size());
    }

}
