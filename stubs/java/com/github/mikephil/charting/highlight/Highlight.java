// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.highlight;

/** A selected value: its x, data set index and stack index (-1 if none). */
public class Highlight {

    private final float mX;
    private final int mDataSetIndex;
    private final int mStackIndex;

    public Highlight(float x, int dataSetIndex, int stackIndex) {
        mX = x;
        mDataSetIndex = dataSetIndex;
        mStackIndex = stackIndex;
    }

    public float getX() {
        return mX;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
