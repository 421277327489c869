// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout implements IMarker {

    private Chart<?> mChart;

    /** Inflates the layout into this view, so subclasses can find its children right away. */
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
        fitToContent();
    }

    public void setChartView(Chart<?> chart) {
        mChart = chart;
    }

    public Chart<?> getChartView() {
        return mChart;
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(0f, 0f);
    }

    /** Re-measures the view so getWidth() and getHeight() match the refreshed content. */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        fitToContent();
    }

    private void fitToContent() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
