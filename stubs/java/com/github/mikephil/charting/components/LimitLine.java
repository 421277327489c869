// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.components;

/**
 * enableDashedLine ignores its lengths and phase, which MPAndroidChart turns into a dash effect.
 */
public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition {
        RIGHT_BOTTOM
    }

    private final float mLimit;
    private float mLineWidth;
    private int mLineColor;
    private boolean mDashed;
    private LimitLabelPosition mLabelPosition;

    public LimitLine(float limit) {
        mLimit = limit;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDashed = true;
    }

    public void setLabelPosition(LimitLabelPosition pos) {
        mLabelPosition = pos;
    }
}
