package com.galmerio.servicenavigation.customui;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Value labels of stacked bars. With drawWholeStack every segment gets its value; otherwise only
 * the top segment is labelled, with the total of the stack. The suffix follows each number.
 */
public class StackBarDataFormatter extends ValueFormatter {

    private boolean mDrawWholeStack;
    private String mSuffix;
    private DecimalFormat mFormat;

    public StackBarDataFormatter(boolean drawWholeStack, String suffix, int decimals) {
        mDrawWholeStack = drawWholeStack;
        mSuffix = suffix;
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < decimals; i++) {
            if (i == 0)
                b.append(".");
            b.append("0");
        }
        mFormat = new DecimalFormat("###,###,###,##0" + b.toString());
    }

    @Override
    public String getBarStackedLabel(float value, BarEntry entry) {
        if (!mDrawWholeStack && entry != null && entry.getYVals() != null) {
            float[] values = entry.getYVals();
            // Only the top segment carries the label, showing the sum of the stack.
            if (values[values.length - 1] == value) {
                return mFormat.format(entry.getY()) + mSuffix;
            }
            return "";
        }
        return mFormat.format(value) + mSuffix;
    }
}
