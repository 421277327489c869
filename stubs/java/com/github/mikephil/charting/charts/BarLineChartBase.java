// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    // No field initialisers here: init() runs from the Chart constructor, before they would run.
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    protected boolean mScaleXEnabled;
    protected boolean mScaleYEnabled;
    protected boolean mPinchZoomEnabled;
    protected boolean mDrawGridBackground;
    protected int mMaxVisibleCount;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis();
        mAxisRight = new YAxis();
        mLeftAxisTransformer = new Transformer();
        mRightAxisTransformer = new Transformer();
    }

    public void notifyDataSetChanged() {
        // Values are computed from the data when asked, so there is nothing to refresh.
    }

    /** Highest value the y axes show: a custom maximum, or the data maximum plus spaceTop percent. */
    @Override
    public float getYChartMax() {
        float dataMin = mData.getYMin();
        float dataMax = mData.getYMax();
        return Math.max(mAxisLeft.resolveMaximum(dataMin, dataMax), mAxisRight.resolveMaximum(dataMin, dataMax));
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void fitScreen() {
        // No zoom is kept, so there is nothing to reset.
    }
}
