/*
 * Formats bar values with thousands grouping and a fixed number of decimals, and returns an empty
 * label for zero, negative or NaN values.
 */
package com.galmerio.servicenavigation.customui;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class BarDataFormatter extends ValueFormatter {

    private DecimalFormat mFormat;

    /**
     * For example, digits 2 builds the pattern ###,###,###,##0.00, so 1234.5 prints as 1,234.50,
     * while digits 0 adds no decimal point.
     */
    public BarDataFormatter(int digits) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < digits; i++) {
            if (i == 0)
                b.append(".");
            b.append("0");
        }
        mFormat = new DecimalFormat("###,###,###,##0" + b.toString());
    }

    @Override
    public String getFormattedValue(float value) {

        if (value != 0 && value > 0)
            return mFormat.format(value);
        else
            return "";
    }
}
