// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.highlight;

/** A selected value: its x, its y (NaN if not given), data set index and stack index (-1 if none). */
public class Highlight {

    private final float mX;
    private final float mY;
    private final int mDataSetIndex;
    private final int mStackIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
        mStackIndex = -1;
    }

    public Highlight(float x, int dataSetIndex, int stackIndex) {
        mX = x;
        mY = Float.NaN;
        mDataSetIndex = dataSetIndex;
        mStackIndex = stackIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public int getStackIndex() {
        return mStackIndex;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + mX + ", y: " + mY + ", dataSetIndex: " + mDataSetIndex + ", stackIndex: " + mStackIndex;
    }
}
