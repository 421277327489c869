/*
 * Line data set that draws its line and point circles in one given color, with a thick line, small
 * circles, and no value labels or icons.
 */
package com.galmerio.servicenavigation.customui;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class AiLineDataSet extends LineDataSet {
    public AiLineDataSet(List<Entry> yVals, String label, int color) {
        super(yVals, label);
        setColor(color);
        setCircleColor(color);
        setDrawIcons(false);
        setDrawValues(false);
        setLineWidth(4f);
        setCircleRadius(3f);
        setValueTextSize(9f);
    }
}
