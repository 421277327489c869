// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition mPosition;
    private float mLabelRotationAngle;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public void setLabelRotationAngle(float angle) {
        mLabelRotationAngle = angle;
    }
}
