// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stores line width and radius as given, skipping MPAndroidChart's dp conversion.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    private int mCircleColor;
    private float mLineWidth;
    private float mCircleRadius;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }
}
