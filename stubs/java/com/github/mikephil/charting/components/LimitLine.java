// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition {
        LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    private final float mLimit;
    private float mLineWidth = 2f;
    private int mLineColor = 0xFFFF0000;
    private boolean mDashed = false;
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit) {
        mLimit = limit;
    }

    public float getLimit() {
        return mLimit;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDashed = true;
    }

    public boolean isDashedLineEnabled() {
        return mDashed;
    }

    public void setLabelPosition(LimitLabelPosition pos) {
        mLabelPosition = pos;
    }

    public LimitLabelPosition getLabelPosition() {
        return mLabelPosition;
    }
}
