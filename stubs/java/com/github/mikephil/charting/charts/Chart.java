// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    protected XAxis mXAxis;
    protected Description mDescription;
    protected Legend mLegend;
    protected ViewPortHandler mViewPortHandler;
    protected IMarker mMarker;
    protected boolean mDrawMarkers;
    protected OnChartValueSelectedListener mSelectionListener;
    protected String mNoDataText;
    protected float mExtraRightOffset;
    protected Highlight mHighlighted;
    protected Entry mHighlightedEntry;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Runs from every constructor, before subclass fields are initialised. */
    protected void init() {
        mXAxis = new XAxis();
        mDescription = new Description();
        mLegend = new Legend();
        mViewPortHandler = new ViewPortHandler();
        mDrawMarkers = true;
    }

    public abstract float getYChartMax();

    public void setData(T data) {
        mData = data;
        mHighlighted = null;
        mHighlightedEntry = null;
    }

    public T getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /**
     * Does nothing in this stub, while MPAndroidChart animates the chart along x over the given
     * duration.
     */
    public void animateX(int durationMillis) {
    }

    /**
     * Also a no-op here, unlike MPAndroidChart, which animates along y.
     */
    public void animateY(int durationMillis) {
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = offset;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /**
     * Selects the first entry at h's x in data set h.getDataSetIndex(), as a tap would. No entry
     * there, or a data set with highlighting disabled, clears the selection.
     */
    public void highlightValue(Highlight h, boolean callListener) {
        // A null Highlight throws here, whereas MPAndroidChart treats null as clearing the
        // selection.
        IDataSet<? extends Entry> set = mData.getDataSets().get(h.getDataSetIndex());
        List<? extends Entry> entries = set.getEntriesForXValue(h.getX());
        Entry e = set.isHighlightEnabled() && !entries.isEmpty() ? entries.get(0) : null;
        mHighlighted = e == null ? null : h;
        mHighlightedEntry = e;
        if (callListener && mSelectionListener != null) {
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, h);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn; only the marker content follows the highlighted value.
        if (mMarker != null && mDrawMarkers && mHighlightedEntry != null) {
            // MPAndroidChart draws the chart, axes and marker here; this stub only refreshes the
            // marker content and draws nothing.
            mMarker.refreshContent(mHighlightedEntry, mHighlighted);
        }
    }
}
