// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private float[] mYVals;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    /** A stacked entry; y is the sum of vals. */
    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        mYVals = vals;
    }

    /** The stack values, or null for a plain entry. */
    public float[] getYVals() {
        return mYVals;
    }

    private static float sum(float[] vals) {
        float total = 0f;
        for (float v : vals) {
            total += v;
        }
        return total;
    }
}
