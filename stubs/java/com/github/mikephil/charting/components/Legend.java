// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.components;

/**
 * Records legend settings only; each enum has one constant, while MPAndroidChart's also include
 * values such as TOP and VERTICAL.
 */
public class Legend extends ComponentBase {

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    private LegendVerticalAlignment mVerticalAlignment;
    private LegendHorizontalAlignment mHorizontalAlignment;
    private LegendOrientation mOrientation;
    private boolean mDrawInside;
    private float mFormSize;
    private float mFormToTextSpace;
    private float mXEntrySpace;

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        mVerticalAlignment = value;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        mHorizontalAlignment = value;
    }

    public void setOrientation(LegendOrientation value) {
        mOrientation = value;
    }

    public void setDrawInside(boolean value) {
        mDrawInside = value;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public void setFormToTextSpace(float space) {
        mFormToTextSpace = space;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }
}
