// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private YAxisLabelPosition mPosition;
    private float mSpaceTop = 10f;

    public void setPosition(YAxisLabelPosition pos) {
        mPosition = pos;
    }

    /** Percent of the value range left free above the highest value. */
    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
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
