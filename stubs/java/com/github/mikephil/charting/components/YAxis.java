// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private float mSpaceTop = 10f;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setPosition(YAxisLabelPosition pos) {
        mPosition = pos;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    /** Percent of the value range left free above the highest value. */
    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public float getSpaceTop() {
        return mSpaceTop;
    }

    /** The custom maximum if set, else dataMax plus spaceTop percent of the range from the minimum. */
    public float resolveMaximum(float dataMin, float dataMax) {
        if (mCustomAxisMax) {
            return mAxisMaximum;
        }
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        return dataMax + Math.abs(dataMax - min) * mSpaceTop / 100f;
    }
}
